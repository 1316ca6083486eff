// Stand-in for YouTube's upload API (YouTube Data API v3 videos.insert and videos.list, as the
// google-api-services-youtube client speaks them with MediaHttpUploader) and for the thumbnail
// host: uploads are kept in memory, a finished upload counts as processed, and its thumbnail is a
// plain placeholder JPEG. Requests must carry a token from /v1/youtube_access_token.
package com.obtenex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtenex.backend.BackendServer.Call;
import com.obtenex.backend.BackendServer.Multipart;
import com.obtenex.backend.BackendStore.Reply;
import com.obtenex.backend.BackendStore.Refusal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps upload sessions and finished videos in maps held only by this instance, so every video is
 * lost when it goes; finish builds each video the moment its bytes are complete, and listVideos
 * and thumbnail serve only those videos.
 */
final class YouTubeStandIn {

    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+|\\*)");
    private static final Pattern STATUS_QUERY = Pattern.compile("bytes \\*/(\\d+|\\*)");

    private final String baseUrl;
    private final BackendStore store;
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private byte[] thumbnail;
    /** Ids have a fixed length, so none is a prefix or suffix of another. */
    private int nextId = 100001;

    private static final class Upload {
        JsonObject metadata;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
    }

    YouTubeStandIn(String baseUrl, BackendStore store) {
        this.baseUrl = baseUrl;
        this.store = store;
    }

    /** {"error": {"code", "message", "errors": [{"domain", "reason", "message"}]}} */
    static Reply error(int status, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", status == 401 ? "authError" : status == 404 ? "notFound" : "badRequest");
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Reply(status, body);
    }

    private void authorize(Call call) {
        String authorization = call.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()).trim() : null;
        if (token == null || !store.isValidToken(token)) {
            throw new Refusal(401, "Invalid Credentials");
        }
    }

    private static JsonObject metadata(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * POST /upload/youtube/v3/videos: uploadType=resumable opens an upload session (its URL is in
     * Location); uploadType=multipart (metadata + media) or media uploads the whole video at once.
     */
    synchronized Reply startUpload(Call call) {
        authorize(call);
        String uploadType = call.query.get("uploadType");
        if ("resumable".equals(uploadType)) {
            Upload upload = new Upload();
            upload.metadata = metadata(call.body);
            String sessionId = "session" + nextId++;
            uploads.put(sessionId, upload);
            return Reply.empty(200).header("Location",
                    baseUrl + "/upload/youtube/v3/videos?uploadType=resumable&upload_id=" + sessionId);
        }
        Upload upload = new Upload();
        if ("multipart".equals(uploadType)) {
            List<Multipart.Part> parts = Multipart.parse(call.body, call.header("Content-Type"));
            if (parts.size() != 2) {
                throw new Refusal(400, "a multipart upload has a metadata part and a media part");
            }
            upload.metadata = metadata(parts.get(0).data);
            upload.received.write(parts.get(1).data, 0, parts.get(1).data.length);
        } else if ("media".equals(uploadType)) {
            upload.metadata = new JsonObject();
            upload.received.write(call.body, 0, call.body.length);
        } else {
            throw new Refusal(400, "uploadType must be resumable, multipart or media");
        }
        return Reply.ok(finish(upload));
    }

    /**
     * PUT to the session URL: the bytes named by Content-Range ("bytes a-b/total", with a star for
     * the total while it is unknown; a star for the range asks how far the upload got). 308 with
     * Range while bytes are missing, 200 with the video once all have arrived.
     */
    synchronized Reply continueUpload(Call call) {
        authorize(call);
        String sessionId = call.query.get("upload_id");
        Upload upload = uploads.get(sessionId);
        if (upload == null) {
            throw new Refusal(404, "no upload session " + sessionId);
        }
        String contentRange = call.header("Content-Range");
        String total;
        if (contentRange == null) {
            upload.received.write(call.body, 0, call.body.length);
            total = String.valueOf(upload.received.size());
        } else {
            Matcher status = STATUS_QUERY.matcher(contentRange.trim());
            Matcher range = RANGE.matcher(contentRange.trim());
            if (status.matches()) {
                total = status.group(1);
            } else if (range.matches()) {
                int start = Integer.parseInt(range.group(1));
                if (start > upload.received.size()) {
                    throw new Refusal(400, "bytes from " + upload.received.size() + " are missing");
                }
                byte[] kept = upload.received.toByteArray();
                upload.received.reset();
                upload.received.write(kept, 0, start);
                upload.received.write(call.body, 0, call.body.length);
                total = range.group(3);
            } else {
                throw new Refusal(400, "unreadable Content-Range: " + contentRange);
            }
        }
        if (!total.equals("*") && Long.parseLong(total) == upload.received.size()) {
            uploads.remove(sessionId);
            return Reply.ok(finish(upload));
        }
        Reply incomplete = Reply.empty(308);
        if (upload.received.size() > 0) {
            incomplete.header("Range", "bytes=0-" + (upload.received.size() - 1));
        }
        return incomplete;
    }

    private JsonObject finish(Upload upload) {
        // Session and video ids draw on one counter and read "vid" plus a number, unlike YouTube's
        // 11-character video ids.
        String id = "vid" + nextId++;
        JsonObject video = new JsonObject();
        video.addProperty("kind", "youtube#video");
        video.addProperty("id", id);
        video.add("snippet", upload.metadata.has("snippet") ? upload.metadata.get("snippet") : new JsonObject());
        JsonObject status = upload.metadata.has("status") ? upload.metadata.getAsJsonObject("status").deepCopy() : new JsonObject();
        status.addProperty("uploadStatus", "processed");
        video.add("status", status);
        JsonObject processing = new JsonObject();
        processing.addProperty("processingStatus", "succeeded");
        video.add("processingDetails", processing);
        JsonObject file = new JsonObject();
        file.addProperty("fileSize", String.valueOf(upload.received.size()));
        video.add("fileDetails", file);
        videos.put(id, video);
        return video;
    }

    /** GET /youtube/v3/videos?part=...&id=a,b: the uploaded videos among the ids. */
    synchronized Reply listVideos(Call call) {
        authorize(call);
        // The part parameter is never read: each video comes back with snippet, status,
        // processingDetails and fileDetails, whereas YouTube requires part and returns only the
        // parts it names.
        String ids = call.query.get("id");
        if (ids == null) {
            throw new Refusal(400, "id is required");
        }
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject video = videos.get(id.trim());
            if (video != null) {
                items.add(video);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#videoListResponse");
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        return Reply.ok(answer);
    }

    /** GET /vi/{id}/mqdefault.jpg: a 320x180 placeholder for an uploaded video. */
    synchronized Reply thumbnail(String id) throws IOException {
        if (!videos.containsKey(id)) {
            throw new Refusal(404, "no video " + id);
        }
        if (thumbnail == null) {
            thumbnail = BackendServer.encode(320, 180, "jpg");
        }
        return new Reply(200, thumbnail).header("Content-Type", "image/jpeg");
    }
}
