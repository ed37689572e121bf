// Stand-in for ftp4j (served by no registry): the server answered an FTP command with an error.
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    public FTPException(String reply) {
        super(reply);
    }
}
