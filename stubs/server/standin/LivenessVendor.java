package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in for the liveness vendor's two calls (not the vendor's service). The permission call is
 * a licence check and always refuses: it answers without the "photo-sdk" permission. The upload
 * answers from the photo it receives: no photo, one that can't be read, or a one-colour photo is
 * not live; anything else is live, with the share of pixels unlike the first as its score.
 */
public final class LivenessVendor {
    public static final String PERMISSION = "permission.vendor.example/";
    public static final String LIVENESS = "liveness.vendor.example/";

    private LivenessVendor() {
    }

    static void register(StandInServer server) {
        server.handle(PERMISSION, call -> StandInServer.Answer.json(200,
                "{\"status\":200,\"permission\":[],\"message\":\"licence not valid\",\"transactionId\":\""
                        + Integer.toHexString(System.identityHashCode(call)) + "\"}"));
        server.handle(LIVENESS, call -> {
            double score = varied(call.parts().get("image"));
            return StandInServer.Answer.json(200, String.format(Locale.ROOT,
                    "{\"livenessStatus\":\"%d\",\"livenessScore\":%.3f}", score > 0 ? 1 : 0, score));
        });
    }

    /** The share of pixels whose colour differs clearly from the first pixel; 0 without an image. */
    static double varied(byte[] photo) throws IOException {
        BufferedImage image = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo));
        if (image == null) {
            return 0;
        }
        int first = image.getRGB(0, 0);
        long differing = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                // JPEG noise stays under this distance on each channel
                for (int shift = 0; shift <= 16; shift += 8) {
                    if (Math.abs((rgb >> shift & 0xff) - (first >> shift & 0xff)) > 24) {
                        differing++;
                        break;
                    }
                }
            }
        }
        return (double) differing / ((long) image.getWidth() * image.getHeight());
    }
}
