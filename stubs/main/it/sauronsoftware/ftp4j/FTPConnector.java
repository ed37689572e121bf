// Stand-in for ftp4j (served by no registry): the connection timeouts, in seconds.
package it.sauronsoftware.ftp4j;

public class FTPConnector {
    int connectionTimeout = 10;
    int readTimeout = 10;

    public void setConnectionTimeout(int seconds) {
        connectionTimeout = seconds;
    }

    public void setReadTimeout(int seconds) {
        readTimeout = seconds;
    }
}
