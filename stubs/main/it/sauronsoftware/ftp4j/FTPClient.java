// Stand-in for ftp4j (served by no registry): the members the app calls, handing the work on to
// Apache commons-net's FTPClient. Like ftp4j it connects to port 21, transfers in passive mode and
// moves .zip files as binary.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private final FTPConnector connector = new FTPConnector();
    private boolean authenticated;

    public FTPConnector getConnector() {
        return connector;
    }

    public void connect(String host) throws IOException, FTPIllegalReplyException, FTPException {
        ftp.setConnectTimeout(connector.connectionTimeout * 1000);
        ftp.setDefaultTimeout(connector.readTimeout * 1000);
        ftp.connect(host, 21);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            ftp.disconnect();
            throw error();
        }
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    public void login(String user, String password) throws IOException, FTPIllegalReplyException, FTPException {
        if (!ftp.login(user, password)) {
            throw error();
        }
        authenticated = true;
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void changeDirectory(String path) throws IOException, FTPIllegalReplyException, FTPException {
        if (!ftp.changeWorkingDirectory(path)) {
            throw error();
        }
    }

    public FTPFile[] list(String fileSpec) throws IOException, FTPIllegalReplyException, FTPException {
        org.apache.commons.net.ftp.FTPFile[] files = ftp.listFiles(fileSpec);
        FTPFile[] list = new FTPFile[files.length];
        for (int i = 0; i < files.length; i++) {
            // Only the name of each entry is kept; ftp4j's FTPFile also gives type, size and
            // modification date.
            list[i] = new FTPFile(files[i].getName());
        }
        return list;
    }

    public long fileSize(String path) throws IOException, FTPIllegalReplyException, FTPException {
        String size = ftp.getSize(path);
        if (size == null) {
            throw error();
        }
        return Long.parseLong(size.trim());
    }

    public void download(String remoteFileName, File localFile, FTPDataTransferListener listener)
            throws IOException, FTPIllegalReplyException, FTPException {
        InputStream in = ftp.retrieveFileStream(remoteFileName);
        if (in == null) {
            throw error();
        }
        listener.started();
        try (OutputStream out = new FileOutputStream(localFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                listener.transferred(n);
            }
        } catch (IOException e) {
            // A failed read or write is rethrown as a plain IOException; ftp4j wraps transfer
            // failures in FTPDataTransferException.
            listener.failed();
            throw e;
        } finally {
            in.close();
        }
        if (!ftp.completePendingCommand()) {
            listener.failed();
            throw error();
        }
        listener.completed();
    }

    public void disconnect(boolean sendQuitCommand) throws IOException, FTPIllegalReplyException, FTPException {
        if (sendQuitCommand) {
            ftp.logout();
        }
        ftp.disconnect();
        authenticated = false;
    }

    /**
     * Keeps only the reply text; ftp4j's FTPException also gives the reply code through getCode.
     */
    private FTPException error() {
        return new FTPException(ftp.getReplyString().trim());
    }
}
