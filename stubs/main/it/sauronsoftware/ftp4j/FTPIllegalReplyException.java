// Stand-in for ftp4j (served by no registry): the server's reply could not be understood.
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
}
