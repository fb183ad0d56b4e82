package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's image host (not the product's server): the photo calls of
 * image.appservice.example, answered from each member's "photos" list (the first is the main
 * photo) and the files it holds in memory. An upload stores the file under the member's next
 * name, waiting for validation ("pendingPhotos"; nothing validates it here), up to MAX_PHOTOS; a
 * selfie is verified unless the liveness check found it not live or it is one flat colour; list,
 * make-main, delete and crop act on the caller's own photos; photos/FILE serves a stored file, and
 * a seeded photo that was never uploaded as a plain two-colour picture.
 */
public final class PhotoCalls {
    public static final String IMAGE = "image.appservice.example/";
    /** The most photos a member may hold. */
    static final int MAX_PHOTOS = 6;

    private final AppBackend app;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private PhotoCalls(AppBackend app) {
        this.app = app;
    }

    static void register(StandInServer server, AppBackend app) {
        PhotoCalls photos = new PhotoCalls(app);
        server.handle(IMAGE + "photo/addphoto.php", photos::upload);
        server.handle(IMAGE + "photo/selfiephoto.php", photos::selfie);
        server.handle(IMAGE + "photo/enlargephoto.php", photos::list);
        server.handle(IMAGE + "photo/makemainphoto.php", photos.onOwnPhoto(photos::makeMain));
        server.handle(IMAGE + "photo/mainphoto.php", photos.onOwnPhoto(photos::makeMain));
        server.handle(IMAGE + "photo/deletephoto.php", photos.onOwnPhoto(photos::delete));
        server.handle(IMAGE + "photo/photocrop.php", photos.onOwnPhoto(photos::crop));
        server.handle(IMAGE + "photos/", photos::serve);
    }

    /** The multipart call's query fields and text parts (the body is no form to decode). */
    private static Map<String, String> multipartForm(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(
                new StandInServer.Call(call.method, call.path, call.query, call.headers, new byte[0]));
        call.parts().forEach((name, bytes) -> form.put(name, new String(bytes, StandardCharsets.UTF_8)));
        return form;
    }

    private StandInServer.Answer upload(StandInServer.Call call) throws IOException {
        Map<String, String> form = multipartForm(call);
        JsonObject member = app.caller(form);
        byte[] photo = call.parts().get("PHOTO");
        if (member == null) {
            return AppBackend.expired();
        }
        JsonArray photos = AppBackend.list(member, "photos");
        if (photos.size() >= MAX_PHOTOS) {
            return AppBackend.refusal("You can add up to " + MAX_PHOTOS + " photos.");
        }
        if (photo == null || ImageIO.read(new ByteArrayInputStream(photo)) == null) {
            return AppBackend.refusal("The file is not a photo.");
        }
        String file = nextFile(member);
        files.put(file, photo);
        // a new photo waits for validation (PHOTOSTATUS 0)
        AppBackend.list(member, "pendingPhotos").add(file);
        if ("1".equals(form.get("SETMAINPHOTO"))) {
            JsonArray reordered = new JsonArray();
            reordered.add(file);
            reordered.addAll(photos);
            member.add("photos", reordered);
        } else {
            photos.add(file);
        }
        setStep(member, 1, '1');
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", "Your photo has been added.");
        reply.addProperty("PHOTOID", file);
        reply.addProperty("PHOTOURL", AppBackend.photoUrl(file));
        reply.addProperty("PHOTOCOUNT", AppBackend.list(member, "photos").size());
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** A selfie is rejected (SELFIESTATUS 2) when the liveness check said not live or it is one colour. */
    private StandInServer.Answer selfie(StandInServer.Call call) throws IOException {
        Map<String, String> form = multipartForm(call);
        JsonObject member = app.caller(form);
        if (member == null) {
            return AppBackend.expired();
        }
        byte[] photo = call.parts().get("PHOTO");
        boolean notLive = !form.getOrDefault("LIVENESSRESPONSE", "").isEmpty()
                && !"1".equals(form.get("LIVENESSSTATUS"));
        JsonObject reply;
        if (notLive || LivenessVendor.varied(photo) == 0) {
            reply = AppBackend.success();
            reply.addProperty("RESPONSECODE", 2);
            reply.addProperty("ERRCODE", 1);
            reply.addProperty("MSG", "Your selfie could not be verified.");
            reply.addProperty("SELFIESTATUS", 2);
            setStep(member, 2, '2');
        } else {
            String file = member.get("matriId").getAsString() + "-selfie.jpg";
            files.put(file, photo);
            member.addProperty("selfie", file);
            reply = AppBackend.success();
            reply.addProperty("MSG", "Your selfie has been verified.");
            reply.addProperty("SELFIESTATUS", 1);
            setStep(member, 2, '1');
        }
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** The member's photos (OPPID), the main one first, in EnlargePhotoParserNew's shape. */
    private StandInServer.Answer list(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.member(form.getOrDefault("OPPID", form.get("ID")));
        if (app.caller(form) == null || member == null) {
            return AppBackend.expired();
        }
        JsonArray shown = new JsonArray();
        JsonArray photos = AppBackend.list(member, "photos");
        for (int i = 0; i < photos.size(); i++) {
            String file = photos.get(i).getAsString();
            JsonObject photo = new JsonObject();
            photo.addProperty("PHOTOID", file);
            photo.addProperty("PHOTOURL", AppBackend.photoUrl(file));
            photo.addProperty("PHOTOPATH", "photos/" + file);
            photo.addProperty("PHOTOSTATUS", AppBackend.holds(member, "pendingPhotos", file) ? 0 : 1);
            photo.addProperty("MAINPHOTO", i == 0 ? "1" : "0");
            shown.add(photo);
        }
        JsonObject detail = new JsonObject();
        detail.add("PHOTO", shown);
        JsonObject reply = AppBackend.success();
        reply.addProperty("TOTALPHOTOS", photos.size());
        reply.add("PHOTODET", detail);
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** What make-main, delete and crop do to the caller's photo that PHOTOID names. */
    private interface PhotoAction {
        StandInServer.Answer apply(JsonObject member, JsonElement photo, Map<String, String> form) throws IOException;
    }

    /** A handler that refuses a photo the caller doesn't hold and applies the action to one it does. */
    private StandInServer.Handler onOwnPhoto(PhotoAction action) {
        return call -> {
            Map<String, String> form = AppBackend.form(call);
            JsonObject member = app.caller(form);
            JsonElement photo = owned(member, form.get("PHOTOID"));
            return photo == null ? AppBackend.refusal("This photo is not in your profile.")
                    : action.apply(member, photo, form);
        };
    }

    private StandInServer.Answer makeMain(JsonObject member, JsonElement photo, Map<String, String> form) {
        JsonArray photos = member.getAsJsonArray("photos");
        photos.remove(photo);
        JsonArray reordered = new JsonArray();
        reordered.add(photo);
        reordered.addAll(photos);
        member.add("photos", reordered);
        return message("Your main photo has been changed.");
    }

    private StandInServer.Answer delete(JsonObject member, JsonElement photo, Map<String, String> form) {
        member.getAsJsonArray("photos").remove(photo);
        AppBackend.list(member, "pendingPhotos").remove(photo);
        files.remove(photo.getAsString());
        if (member.getAsJsonArray("photos").isEmpty()) {
            setStep(member, 1, '0');
        }
        return message("Your photo has been deleted.");
    }

    /** Keeps the part (POSX, POSY, WIDTH, HEIGHT) of the caller's photo, cut to the photo's bounds. */
    private StandInServer.Answer crop(JsonObject member, JsonElement photo, Map<String, String> form) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes(photo.getAsString())));
        int x = Math.max(0, AppBackend.parseInt(form.get("POSX")));
        int y = Math.max(0, AppBackend.parseInt(form.get("POSY")));
        int width = Math.min(AppBackend.parseInt(form.get("WIDTH")), image.getWidth() - x);
        int height = Math.min(AppBackend.parseInt(form.get("HEIGHT")), image.getHeight() - y);
        if (width <= 0 || height <= 0) {
            return AppBackend.refusal("The crop is outside the photo.");
        }
        files.put(photo.getAsString(), jpeg(image.getSubimage(x, y, width, height)));
        return message("Your photo has been cropped.");
    }

    /** A stored file (its _t/_ts thumbnails are the file itself), 404 for one no member holds. */
    private StandInServer.Answer serve(StandInServer.Call call) throws IOException {
        String file = call.path.substring((IMAGE + "photos/").length()).replaceAll("_ts?\\.jpg$", ".jpg");
        for (JsonObject member : app.members()) {
            String selfie = member.has("selfie") ? member.get("selfie").getAsString() : "";
            if (AppBackend.holds(member, "photos", file) || file.equals(selfie)) {
                return new StandInServer.Answer(200, "image/jpeg", bytes(file));
            }
        }
        return StandInServer.Answer.json(404, "{\"message\":\"no photo " + file + "\"}");
    }

    /** The uploaded bytes, or for a seeded photo a two-colour picture made from its name. */
    private byte[] bytes(String file) throws IOException {
        byte[] stored = files.get(file);
        if (stored != null) {
            return stored;
        }
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Color colour = new Color(file.hashCode() & 0xffffff);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y < 80 ? colour.getRGB() : colour.darker().getRGB());
            }
        }
        files.put(file, jpeg(image));
        return files.get(file);
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The next free name MATRIID-N.jpg. */
    private static String nextFile(JsonObject member) {
        String matriId = member.get("matriId").getAsString();
        int n = 1;
        while (AppBackend.holds(member, "photos", matriId + "-" + n + ".jpg")) {
            n++;
        }
        return matriId + "-" + n + ".jpg";
    }

    /** The caller's photo of this id, or null (no caller, or not the caller's). */
    private static JsonElement owned(JsonObject member, String photoId) {
        if (member == null) {
            return null;
        }
        for (JsonElement photo : AppBackend.list(member, "photos")) {
            if (photo.getAsString().equals(photoId)) {
                return photo;
            }
        }
        return null;
    }

    /** Marks a step of the member's completeness (1 photo, 2 selfie), which the login answer sends. */
    private static void setStep(JsonObject member, int step, char state) {
        char[] completeness = member.get("completeness").getAsString().toCharArray();
        int found = -1;
        for (int i = 0; i < completeness.length; i++) {
            if (Character.isDigit(completeness[i]) && ++found == step) {
                completeness[i] = state;
            }
        }
        member.addProperty("completeness", new String(completeness));
    }

    private static StandInServer.Answer message(String text) {
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", text);
        return StandInServer.Answer.json(200, reply.toString());
    }
}
