// Stand-in for the FTP update server that Actualizar downloads from (that server can't be had
// here): Apache FtpServer serving a folder that holds UPDATE/LOTTERYPLUS/FREE/lotteryplus.zip, on
// this machine. It accepts any login without checking the password: the app assembles its
// password from hidden pieces, and nothing here decodes, stores or prints it.
package servidor;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class ServidorFtp {

    /** Serves the folder read-only on 127.0.0.1 at the port given (the app uses 21); stop() it. */
    public static FtpServer iniciar(Path carpeta, int puerto) throws FtpException {
        ListenerFactory escucha = new ListenerFactory();
        escucha.setServerAddress("127.0.0.1");
        escucha.setPort(puerto);
        FtpServerFactory fabrica = new FtpServerFactory();
        fabrica.addListener("default", escucha.createListener());
        fabrica.setUserManager(new CualquierUsuario(carpeta.toAbsolutePath().toString()));
        FtpServer servidor = fabrica.createServer();
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws FtpException {
        int puerto = args.length > 1 ? Integer.parseInt(args[1]) : 21;
        iniciar(Paths.get(args[0]), puerto);
        System.out.println("Servidor FTP en 127.0.0.1:" + puerto + " con " + args[0]);
    }

    /** Every user name logs in, with any password, to the same read-only folder. */
    private static class CualquierUsuario implements UserManager {
        private final String carpeta;

        CualquierUsuario(String carpeta) {
            this.carpeta = carpeta;
        }

        public User getUserByName(String nombre) {
            BaseUser usuario = new BaseUser();
            usuario.setName(nombre);
            usuario.setHomeDirectory(carpeta);
            usuario.setAuthorities(List.of(new ConcurrentLoginPermission(0, 0)));
            return usuario;
        }

        public User authenticate(Authentication autenticacion) {
            return getUserByName(((UsernamePasswordAuthentication) autenticacion).getUsername());
        }

        public String[] getAllUserNames() {
            return new String[0];
        }

        public void delete(String nombre) {
        }

        public void save(User usuario) {
        }

        public boolean doesExist(String nombre) {
            return true;
        }

        public String getAdminName() {
            return "admin";
        }

        public boolean isAdmin(String nombre) {
            return false;
        }
    }
}
