// Stand-in for the lottery data server that the app reads at R.string.url (that server can't be
// had here). It computes every reply from a data folder: loterias.txt (id;abbrev;name;closing;order),
// resultados.txt (yyyy-MM-dd;idLoteria;1st;2nd;3rd), suenos.txt (dream;number) and version.txt;
// setsms.php appends to mensajes.txt there. Alone: java stubs/test/servidor/ServidorLoteria.java stubs/datos
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Answers the app's HTTP requests from text files in a data folder, which are read again on every
 * request, so edits to the files show up at once. atender splits the query, keeps its p parameter
 * and passes it with the path to responder. responder picks the reply by file name and builds it
 * with the file readers, the 30-day window and the frequency count below. Replies are "OK|data" or
 * "ER|code", and an unknown path gets a 404. The only state kept between requests is the folder
 * and one Random, which getsue.php and getlot.php share.
 */
public class ServidorLoteria {
    /**
     * Single letters read fields of any width, so p may be 2026-3-5 or 2026-03-05; dates stored in
     * resultados.txt are read as ISO by LocalDate.parse instead.
     */
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("y-M-d");
    private final Path datos;
    private final Random azar = new Random();

    private ServidorLoteria(Path datos) {
        this.datos = datos;
    }

    /** Serves the data folder on localhost at the port given; stop() the server returned. */
    public static HttpServer iniciar(Path datos, int puerto) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
        // The context "/" matches every path, so each request reaches atender.
        http.createContext("/", new ServidorLoteria(datos)::atender);
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        iniciar(Paths.get(args[0]), puerto);
        System.out.println("Servidor de datos en http://localhost:" + puerto + "/ con " + args[0]);
    }

    private void atender(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its last
        // value.
        for (String par : raw == null ? new String[0] : raw.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                query.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        String respuesta;
        try {
            // substring(1) drops the leading slash, so "/getlote.php" gives "getlote.php". A
            // missing p becomes "", which makes every date or number route answer ER|PNV.
            respuesta = responder(ex.getRequestURI().getPath().substring(1), query.getOrDefault("p", ""));
        } catch (DateTimeParseException | NumberFormatException e) {
            respuesta = "ER|PNV";
        }
        byte[] cuerpo = (respuesta == null ? "" : respuesta).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        // An empty body is sent with length 0, which HttpServer sends as chunked; closing the
        // stream ends it.
        ex.sendResponseHeaders(respuesta == null ? 404 : 200, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    private String responder(String ruta, String p) throws IOException {
        switch (ruta) {
            case "getlote.php":
                return ok(String.join("!", lineas("loterias.txt")));
            case "getngan2.php": {
                LocalDate fecha = LocalDate.parse(p, FECHA);
                List<String> ganadores = new ArrayList<>();
                for (String[] r : resultados()) {
                    if (LocalDate.parse(r[0]).equals(fecha)) {
                        // Columns 1 to 4 are the lottery id and the three places, so each winner
                        // reads "1;10;20;30". A day with no results still answers OK, with OK|NDS.
                        ganadores.add(String.join(";", Arrays.copyOfRange(r, 1, 5)));
                    }
                }
                return ok(ganadores.isEmpty() ? "NDS" : String.join("!", ganadores));
            }
            case "getcal.php": {
                // Counts every place of every lottery in the window and keeps the top 9.
                List<String> mas = masFrecuentes(ultimos30(p), 9, r -> Arrays.asList(r[2], r[3], r[4]));
                // The version is the first line of version.txt, appended after a second "|".
                return mas.isEmpty() ? "ER|DN" : ok(String.join(";", mas)) + "|" + lineas("version.txt").get(0).trim();
            }
            case "getpal.php":
                return lista(masFrecuentes(ultimos30(p), 6, r -> {
                    String[] n = {r[2], r[3], r[4]};
                    // The numbers are sorted as text, so 21;10;31 gives the pairs 10-21, 10-31 and
                    // 21-31 whatever the order they were drawn in.
                    Arrays.sort(n);
                    return Arrays.asList(n[0] + "-" + n[1], n[0] + "-" + n[2], n[1] + "-" + n[2]);
                }));
            case "gettrip.php":
                // ultimos30 lists the newest results first, and the sort keeps that order in ties
                return lista(masFrecuentes(ultimos30(p), 6, r -> {
                    String[] n = {r[2], r[3], r[4]};
                    Arrays.sort(n);
                    // Results 1;10;20;30 (today) and 1;30;20;10 (3 days back) both give 10-20-30,
                    // which then counts 2.
                    return List.of(String.join("-", n));
                }));
            case "getapo.php":
                // Counts only the first place.
                return lista(masFrecuentes(ultimos30(p), 9, r -> List.of(r[2])));
            case "getfec.php": {
                LocalDate f = LocalDate.parse(p, FECHA);
                int d = f.getDayOfMonth(), m = f.getMonthValue(), a = f.getYear();
                // Taking each value mod 100 keeps two digits. For 2026-3-5 this gives
                // 05;03;26;08;31;29, where 5+2026=2031 gives 31.
                return ok(Arrays.stream(new int[]{d, m, a, d + m, d + a, m + a})
                        .mapToObj(n -> String.format("%02d", n % 100)).collect(Collectors.joining(";")));
            }
            case "getsue.php": {
                // per kind: plays, numbers a play, numbers drawn from 0 up to (100: two digits)
                int[][] jugadas = {{1, 1, 100}, {3, 2, 100}, {3, 3, 100}, {3, 3, 10}, {3, 4, 10}};
                // Only 1 to 5 are valid; a non-number throws NumberFormatException and so becomes
                // ER|PNV.
                int opc = Integer.parseInt(p);
                if (opc < 1 || opc > 5) {
                    return "ER|PNV";
                }
                int[] j = jugadas[opc - 1];
                List<String> salida = new ArrayList<>();
                for (int i = 0; i < j[0]; i++) {
                    // Numbers are distinct within one play but may repeat across plays. For opc 4
                    // a play is three unpadded digits such as 3-0-8.
                    salida.add(distintos(j[1], j[2]).stream()
                            .map(n -> j[2] == 100 ? String.format("%02d", n) : "" + n).collect(Collectors.joining("-")));
                }
                return ok(String.join(";", salida));
            }
            case "getlot.php": {
                int opc = Integer.parseInt(p);
                if (opc != 1 && opc != 2) {
                    return "ER|PNV";
                }
                List<Integer> loto = distintos(6, 38);
                // Moves the draw from 0 to 37 up to 1 to 38 before it is sorted ascending.
                loto.replaceAll(n -> n + 1);
                loto.sort(null);
                if (opc == 2) {
                    // The extra number (1 to 10) goes last, outside the sort, and may equal one of
                    // the six.
                    loto.add(azar.nextInt(10) + 1);
                }
                return ok(loto.stream().map(String::valueOf).collect(Collectors.joining(";")));
            }
            case "getregsue.php":
                return ok("" + lineas("suenos.txt").size());
            case "getsueno.php": {
                List<String> suenos = lineas("suenos.txt");
                return suenos.isEmpty() ? "ER|DN" : ok(String.join("|", suenos));
            }
            case "setsms.php": {
                // The limit -1 keeps trailing empty fields. The fields between the first and the
                // last two must not all be blank: "a;hola;b;c" passes, "a;;b;c" fails.
                String[] campos = p.split(";", -1);
                if (campos.length < 4 || String.join(";", Arrays.copyOfRange(campos, 1, campos.length - 2)).trim().isEmpty()) {
                    return "ER|PNV";
                }
                Path mensajes = datos.resolve("mensajes.txt");
                // Stores p as one line, already URL-decoded.
                Files.write(mensajes, List.of(p), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                // The reply counts every line of the file, blank ones included, unlike lineas.
                return ok("" + Files.readAllLines(mensajes, StandardCharsets.UTF_8).size());
            }
            case "getfrec.php": {
                List<String[]> deLoteria = new ArrayList<>();
                for (String[] r : resultados()) {
                    // p is trimmed and compared with the lottery id column.
                    if (r[1].equals(p.trim())) {
                        deLoteria.add(r);
                    }
                }
                if (deLoteria.isEmpty()) {
                    return "ER|DN";
                }
                LocalDate ultima = deLoteria.stream().map(r -> LocalDate.parse(r[0])).max(Comparator.naturalOrder()).get();
                Map<String, int[]> veces = new TreeMap<>();
                for (String[] r : deLoteria) {
                    // The 3 months run back from that lottery's newest result, not from today, and
                    // the bound itself is excluded.
                    if (LocalDate.parse(r[0]).isAfter(ultima.minusMonths(3))) {
                        for (int lugar = 1; lugar <= 3; lugar++) {
                            int[] v = veces.computeIfAbsent(r[1 + lugar], k -> new int[4]);
                            v[0]++;
                            // v[0] is the total and v[1] to v[3] count each place. In the test
                            // data, lottery 2 has 10 in second place today and 60 days back, so it
                            // gives "10;2;0;2;0".
                            v[lugar]++;
                        }
                    }
                }
                // The TreeMap orders the numbers as text, and entries are joined by "|".
                return ok(veces.entrySet().stream().map(e -> e.getKey() + ";" + e.getValue()[0] + ";" + e.getValue()[1]
                        + ";" + e.getValue()[2] + ";" + e.getValue()[3]).collect(Collectors.joining("|")));
            }
            default:
                return null;
        }
    }

    private static String ok(String datos) {
        return "OK|" + datos;
    }

    private static String lista(List<String> valores) {
        // An empty list gives ER|DN rather than "OK|".
        return valores.isEmpty() ? "ER|DN" : ok(String.join(";", valores));
    }

    private List<String> lineas(String archivo) throws IOException {
        Path ruta = datos.resolve(archivo);
        if (!Files.exists(ruta)) {
            // A missing file reads as empty, so the routes built on it answer ER|DN.
            return new ArrayList<>();
        }
        return Files.readAllLines(ruta, StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isBlank()).collect(Collectors.toList());
    }

    private List<String[]> resultados() throws IOException {
        // The fields are date, lottery id, 1st, 2nd and 3rd. split drops trailing empty fields.
        return lineas("resultados.txt").stream().map(l -> l.trim().split(";")).collect(Collectors.toList());
    }

    /** The results of the 30 days up to the date p (that day included), newest first. */
    private List<String[]> ultimos30(String p) throws IOException {
        LocalDate hasta = LocalDate.parse(p, FECHA);
        return resultados().stream()
                .filter(r -> {
                    LocalDate f = LocalDate.parse(r[0]);
                    // The window holds hasta-29 up to hasta: a result 29 days back is in, 30 days
                    // back is out.
                    return f.isAfter(hasta.minusDays(30)) && !f.isAfter(hasta);
                })
                .sorted(Comparator.comparing((String[] r) -> r[0]).reversed())
                .collect(Collectors.toList());
    }

    /** The n values that the results give most often; ties keep the order they first came in. */
    private static List<String> masFrecuentes(List<String[]> resultados, int n, Function<String[], List<String>> valores) {
        // Insertion order records where each value was first seen, and the stable sort keeps that
        // order among equal counts.
        Map<String, Integer> cuenta = new LinkedHashMap<>();
        for (String[] r : resultados) {
            for (String v : valores.apply(r)) {
                cuenta.merge(v, 1, Integer::sum);
            }
        }
        return cuenta.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(n).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /** k distinct numbers from 0 to limite - 1, in the order drawn. */
    private List<Integer> distintos(int k, int limite) {
        List<Integer> todos = new ArrayList<>();
        for (int i = 0; i < limite; i++) {
            todos.add(i);
        }
        // Shuffling every number and taking the first k gives k distinct values; k above limite
        // makes subList throw.
        Collections.shuffle(todos, azar);
        // The copy gives the caller its own list, which getlot.php changes and adds to.
        return new ArrayList<>(todos.subList(0, k));
    }
}
