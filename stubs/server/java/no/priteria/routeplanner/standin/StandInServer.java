/*
 * Stand-in for the four backends the app talks to, used by the tests and the start: the route-planning XML service
 * (/service/, with its icons under /icons/ and /icons/inverted/), the live-bus service (/businmap/, REST and the
 * SignalR websocket), the push-messages API (/push/) and the flex booking API (/flex/), plus the plain web pages
 * the app shows (/pages/*.html). One HTTPS server on localhost:18443 with a certificate made in-process that this
 * JVM is made to trust. Everything it answers is worked out from standin-timetable.json, the request and the clock.
 */
package no.priteria.routeplanner.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class StandInServer extends Dispatcher {
    private static final int PORT = 18443;
    static final Logger LOG = Logger.getLogger("StandInServer");
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    private final Timetable tt = Timetable.load();
    private final RoutePlannerService service = new RoutePlannerService(tt);
    private final BusInMapService busInMap = new BusInMapService(tt);
    private final PushService push = new PushService(tt);
    private final FlexService flex = new FlexService(tt);

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM and makes the JVM trust its certificate (the trust store properties for
     * clients made later, the default SSL context and HttpsURLConnection's factory). Call it before the app makes
     * its clients. The flag lives in the system properties, so a second Robolectric sandbox (another class loader)
     * finds the server already running.
     */
    public static void start() {
        // A second sandbox shares System.class and the system properties but loads its own copy of
        // this class, so locking here makes it see the running server.
        synchronized (System.class) {
            if (System.getProperty("standin.port") != null) return;
            try {
                HeldCertificate cert = new HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost").build();
                MockWebServer server = new MockWebServer();
                server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
                server.setDispatcher(new StandInServer());
                server.start(InetAddress.getByName("localhost"), PORT);
                trust(cert);
                System.setProperty("standin.port", String.valueOf(PORT));
                LOG.info("stand-in backends on https://localhost:" + PORT + "/");
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    private static void trust(HeldCertificate cert) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin", cert.certificate());
        File file = File.createTempFile("standin-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext context = SSLContext.getInstance("TLS");
        HandshakeCertificates trusted = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build();
        context.init(null, new TrustManager[]{trusted.trustManager()}, null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** Opens (the default) or closes the old API: the CanAccessV1API default value. */
    public static void setCanAccessV1Api(boolean open) {
        System.setProperty("standin.CanAccessV1API", String.valueOf(open));
    }

    static boolean canAccessV1Api() {
        return !"false".equals(System.getProperty("standin.CanAccessV1API"));
    }

    /** Takes the push-messages API down (it answers 503, as an unreachable server would fail) or up (the default). */
    public static void setPushApiUp(boolean up) {
        System.setProperty("standin.pushApiUp", String.valueOf(up));
    }

    /** The last SMS code the flex API "sent" (logged) to a phone number, or null. */
    public static String smsCode(String phoneNumber) {
        return System.getProperty("standin.sms." + phoneNumber);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = url.pathSegments();
        String rest = String.join("/", path.subList(1, path.size()));
        MockResponse response = null;
        try {
            switch (path.get(0)) {
                case "service":
                    String xml = service.answer(rest, url);
                    if (xml != null) response = new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(xml);
                    break;
                case "icons":
                    response = icon(rest);
                    break;
                case "businmap":
                    response = busInMap.answer(request, rest);
                    break;
                case "push":
                    response = "false".equals(System.getProperty("standin.pushApiUp"))
                            ? new MockResponse().setResponseCode(503) : push.answer(request, rest);
                    break;
                case "flex":
                    response = flex.answer(request, rest);
                    break;
                case "pages":
                    response = page(rest);
                    break;
                default:
            }
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "stand-in failed on " + request.getPath(), e);
            response = new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        if (response == null) response = new MockResponse().setResponseCode(404).setBody("not found: " + request.getPath());
        return response.setHeader("Date", HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC)));
    }

    static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** icons/<type>.png: a circle in the type's colour; icons/inverted/<type>.png: a rounded square. */
    private MockResponse icon(String file) {
        boolean inverted = file.startsWith("inverted/");
        String name = file.substring(inverted ? "inverted/".length() : 0);
        Timetable.TrafficType type = name.endsWith(".png") ? tt.type(name.substring(0, name.length() - 4)) : null;
        if (type == null) return null;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.decode(type.colour));
        if (inverted) g.fillRoundRect(2, 2, 44, 44, 12, 12);
        else g.fillOval(2, 2, 44, 44);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    /** pages/<name>.html from the data file's pages; the info page also lists the lines. */
    private MockResponse page(String file) {
        String name = file.replace(".html", "");
        Timetable.Page page = tt.pages.get(name);
        if (page == null) return null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"").append(tt.language)
                .append("\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(page.title).append("</title></head><body><h1>").append(page.title).append("</h1>");
        for (String p : page.paragraphs) html.append("<p>").append(p).append("</p>");
        if (name.equals("info")) {
            html.append("<h2>").append(tt.town).append("</h2><ul>");
            for (Timetable.Line l : tt.lines) {
                html.append("<li>").append(l.type).append(' ').append(l.name).append(": ");
                for (Timetable.Pattern p : l.patterns) html.append(p == l.patterns.get(0) ? "" : " / ").append(p.destination);
                html.append("</li>");
            }
            html.append("</ul>");
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html.append("</body></html>").toString());
    }
}
