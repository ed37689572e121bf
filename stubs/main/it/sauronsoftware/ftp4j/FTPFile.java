// Stand-in for ftp4j (served by no registry): one entry of a remote listing.
package it.sauronsoftware.ftp4j;

public class FTPFile {
    private final String name;

    FTPFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
