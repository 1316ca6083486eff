// Stand-in for the app's backend (R.string.api_url): the in-memory data behind BackendServer and
// the answers to the app's /v1 calls. Seeded from backend-seed.json; every write lasts for the
// life of the server and shows in later reads. JSON shapes are those of the
// com.velvotor.webservice.dto classes.
package com.obtenex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.obtenex.suspension_trainer.model.UserPurchase;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.CommentsDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto;
import com.velvotor.webservice.dto.ExerciseCategoriesPublicDto;
import com.velvotor.webservice.dto.ExerciseDto;
import com.velvotor.webservice.dto.ExercisesProFeatureDto;
import com.velvotor.webservice.dto.GoogleAPITokenDto;
import com.velvotor.webservice.dto.InstallationV1_0Dto;
import com.velvotor.webservice.dto.LikeDto;
import com.velvotor.webservice.dto.LikesDto;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto;
import com.velvotor.webservice.dto.NotificationDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.velvotor.webservice.dto.PostsDto_v1_1;
import com.velvotor.webservice.dto.ProductInfoMessageDto;
import com.velvotor.webservice.dto.ProductProfileGroupProductsPublicDto;
import com.velvotor.webservice.dto.ProductProfilePublicDeepDto_v1_1;
import com.velvotor.webservice.dto.ProductProfilesPublicV1_1Dto;
import com.velvotor.webservice.dto.PurchaseDto;
import com.velvotor.webservice.dto.PurchasesDto;
import com.velvotor.webservice.dto.ReadNotificationDto;
import com.velvotor.webservice.dto.SocialFeedDto_v1_1;
import com.velvotor.webservice.dto.TopicDto;
import com.velvotor.webservice.dto.TopicsDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.velvotor.webservice.dto.TrainingProgramsProFeatureDto_v1_0;
import com.velvotor.webservice.dto.TrendingAppListPublicDto;
import com.velvotor.webservice.dto.UserDto_v2_2;
import com.velvotor.webservice.dto.UserFavoriteTopicDto;
import com.velvotor.webservice.dto.UsersDto_v2_2;
import com.velvotor.webservice.dto.WorkoutApplicationPublicDto_v2_0;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Answers the app's /v1 calls from memory: the constructor reads backend-seed.json from the class
 * path, turns every string that starts with "/v1/" into a full URL on the given base, files each
 * seeded list by the last path segment of its selfRef, and lays out event occurrences counted in
 * days from the moment the store is built. The package-level instance methods the server calls are
 * synchronized on the store and either return a Reply (status, body, headers) or throw Refusal
 * with a status and message. Users, posts, comments, likes, purchases, notices, outbox messages,
 * tokens and images are written into the maps and stay there for the store's life, so later reads
 * see them. One counter makes every generated id, with a kind prefix in front. A comment, or a
 * user's first like on a post or comment, adds a notice for that post's or comment's author, which
 * notifications later returns and markNotificationsRead marks.
 */
final class BackendStore {

    /** R.string.occurrence_datetime_format (local time) and R.string.UTC_date_format (UTC). */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    static final int DEFAULT_PAGE_SIZE = 25;
    /** Products a profile group shows before its "all products" page. */
    static final int GROUP_FIRST_PAGE = 3;
    private static final double EARTH_RADIUS_MILES = 3958.8;

    private final Gson gson = new Gson();
    private final String base;

    private final Map<String, JsonObject> activityTypes = new LinkedHashMap<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> exercises = new LinkedHashMap<>();
    private final Map<String, JsonObject> programs = new LinkedHashMap<>();
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    private final Map<String, JsonObject> trendingApps = new LinkedHashMap<>();
    private final List<JsonObject> marketing = new ArrayList<>();
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    private final Map<String, JsonObject> places = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final List<Occurrence> occurrences = new ArrayList<>();

    private final Map<String, UserDto_v2_2> users = new LinkedHashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, List<PurchaseDto>> purchases = new HashMap<>();
    private final List<JsonObject> outbox = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Image> images = new HashMap<>();

    /** Generated ids are a kind prefix plus six digits, so none is a prefix or suffix of another. */
    private int nextId = 100001;
    /** Comment numbers (the comment ids in paths) have five digits for the same reason. */
    private int nextCommentNumber = 10001;

    static final class Reply {
        final int status;
        final Object body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        static Reply ok(Object body) {
            return new Reply(200, body);
        }

        static Reply created(String ref, Object body) {
            return new Reply(201, body).header("Location", ref);
        }

        static Reply empty(int status) {
            return new Reply(status, null);
        }

        static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("error", message);
            return new Reply(status, error);
        }
    }

    /** A request the store cannot answer; the server sends its status and message. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Image {
        final String contentType;
        final byte[] bytes;

        Image(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Occurrence {
        String selfRef;
        String eventId;
        long start;
        long end;
        int spotsAvailable;
    }

    private static final class Post {
        String id;
        PostDto_v1_1 sent;
        long postedAt;
        final Set<String> likers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static final class Comment {
        int number;
        String userId;
        String text;
        long postedAt;
        boolean inappropriate;
        final Set<String> likers = new LinkedHashSet<>();
    }

    private static final class Notice {
        String recipientId;
        long postedAt;
        NotificationDto.BaseNotificationDto dto;
    }

    BackendStore(String base) {
        this.base = base;
        JsonObject seed = readSeed();
        index(seed, "activityTypes", activityTypes);
        index(seed, "topics", topics);
        index(seed, "exerciseCategories", categories);
        index(seed, "exercises", exercises);
        index(seed, "trainingPrograms", programs);
        index(seed, "workoutApplications", apps);
        index(seed, "trendingApps", trendingApps);
        index(seed, "productProfiles", profiles);
        index(seed, "places", places);
        index(seed, "events", events);
        for (JsonElement feed : seed.getAsJsonArray("marketingContent")) {
            marketing.add(feed.getAsJsonObject());
        }
        scheduleOccurrences();
    }

    // ---- seed ----

    private JsonObject readSeed() {
        try (InputStream in = BackendStore.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-seed.json is not on the class path");
            }
            JsonElement seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return rebase(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend-seed.json", e);
        }
    }

    /** The seed writes refs as "/v1/..."; served refs are full URLs on this server. */
    private JsonElement rebase(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(rebase(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, rebase(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/v1/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    private static void index(JsonObject seed, String key, Map<String, JsonObject> into) {
        for (JsonElement element : seed.getAsJsonArray(key)) {
            JsonObject object = element.getAsJsonObject();
            into.put(idOf(object.get("selfRef").getAsString()), object);
        }
    }

    /**
     * Each seeded event has a schedule {firstDay, everyDays, count, time "HH:mm", durationMinutes,
     * spots}: occurrences are laid out from the day the server starts, so they lie ahead of it.
     */
    private void scheduleOccurrences() {
        int number = 1001;
        for (Map.Entry<String, JsonObject> event : events.entrySet()) {
            JsonObject schedule = event.getValue().getAsJsonObject("schedule");
            String[] time = schedule.get("time").getAsString().split(":");
            for (int i = 0; i < schedule.get("count").getAsInt(); i++) {
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                day.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                day.add(Calendar.DATE, schedule.get("firstDay").getAsInt() + i * schedule.get("everyDays").getAsInt());
                Occurrence occurrence = new Occurrence();
                occurrence.selfRef = base + "/v1/event_occurrences/oc" + number++;
                occurrence.eventId = event.getKey();
                occurrence.start = day.getTimeInMillis();
                occurrence.end = occurrence.start + schedule.get("durationMinutes").getAsLong() * 60000L;
                occurrence.spotsAvailable = schedule.get("spots").getAsInt();
                occurrences.add(occurrence);
            }
        }
    }

    // ---- helpers ----

    static String idOf(String ref) {
        if (ref == null) {
            return null;
        }
        String path = ref.contains("?") ? ref.substring(0, ref.indexOf('?')) : ref;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private String newId(String kind) {
        return kind + nextId++;
    }

    /** Passing a seed object through its DTO class keeps exactly the DTO's field names. */
    private <T> T as(JsonElement json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String localTime(long millis) {
        return new SimpleDateFormat(DATE_FORMAT).format(millis);
    }

    private static String localDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, name + " is not a number: " + value);
        }
    }

    private static double doubleParam(Map<String, String> query, String name) {
        try {
            return Double.parseDouble(query.get(name).trim());
        } catch (RuntimeException e) {
            throw new Refusal(400, name + " is not a number: " + query.get(name));
        }
    }

    private static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = Math.max(from, Math.min(all.size(), from + Math.max(0, size)));
        return new ArrayList<>(all.subList(from, to));
    }

    /**
     * A page of comments counted back from the newest, oldest first within the page: a post shows
     * its latest comments, and each further page holds the ones before them.
     */
    private static <T> List<T> latest(List<T> all, int offset, int size) {
        int to = Math.max(0, all.size() - Math.max(0, offset));
        return new ArrayList<>(all.subList(Math.max(0, to - Math.max(0, size)), to));
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String url(String path, Map<String, String> query) {
        StringBuilder url = new StringBuilder(base).append(path);
        String separator = "?";
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() != null) {
                url.append(separator).append(entry.getKey()).append('=').append(enc(entry.getValue()));
                separator = "&";
            }
        }
        return url.toString();
    }

    private static <T> T found(T value, String what) {
        if (value == null) {
            throw new Refusal(404, what + " not found");
        }
        return value;
    }

    private UserDto_v2_2 user(String id) {
        return found(users.get(id), "user " + id);
    }

    private Post post(String id) {
        return found(posts.get(id), "post " + id);
    }

    private static Comment comment(Post post, String number) {
        for (Comment comment : post.comments) {
            if (String.valueOf(comment.number).equals(number)) {
                return comment;
            }
        }
        throw new Refusal(404, "comment " + number + " not found");
    }

    private String userRef(String id) {
        return base + "/v1/users/" + id;
    }

    private String postRef(String id) {
        return base + "/v1/posts/" + id;
    }

    // ---- workout application, training programs, library ----

    synchronized Reply workoutApplication(String appId) {
        JsonObject app = found(apps.get(appId), "workout application " + appId).deepCopy();
        JsonArray metadata = app.getAsJsonArray("trainingProgramsMetadata");
        for (JsonElement element : metadata) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject program = programs.get(idOf(str(entry, "trainingProgramRef")));
            entry.addProperty("trainingProgramName", str(program, "name"));
        }
        JsonObject first = programs.get(idOf(str(metadata.get(0).getAsJsonObject(), "trainingProgramRef")));
        app.addProperty("activityTypeRef", str(first, "activityTypeRef"));
        JsonArray trending = new JsonArray();
        for (JsonObject trendingApp : trendingApps.values()) {
            if (str(trendingApp, "platform").equalsIgnoreCase(str(app, "appPlatform"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("appName", str(trendingApp, "name"));
                entry.addProperty("imageRef", str(trendingApp, "imageRef"));
                entry.addProperty("appURL", str(trendingApp, "appURL"));
                trending.add(entry);
            }
        }
        app.add("trendingApps", trending);
        return Reply.ok(as(app, WorkoutApplicationPublicDto_v2_0.class));
    }

    /** The deep program: its activity type and the exercises its workouts use, in order of use. */
    synchronized Reply trainingProgram(String programId) {
        JsonObject program = found(programs.get(programId), "training program " + programId).deepCopy();
        JsonObject activityType = activityTypes.get(idOf(str(program, "activityTypeRef")));
        JsonObject deepType = new JsonObject();
        deepType.addProperty("selfRef", str(activityType, "selfRef"));
        deepType.addProperty("name", str(activityType, "name"));
        deepType.addProperty("imageRef", str(activityType, "darkImageRef"));
        program.add("activityType", deepType);
        Set<String> used = new LinkedHashSet<>();
        for (JsonElement workout : program.getAsJsonArray("workouts")) {
            for (JsonElement group : workout.getAsJsonObject().getAsJsonArray("workoutElementGroups")) {
                for (JsonElement element : group.getAsJsonObject().getAsJsonArray("workoutElements")) {
                    used.add(idOf(str(element.getAsJsonObject(), "exerciseRef")));
                }
            }
        }
        JsonArray deepExercises = new JsonArray();
        for (String exerciseId : used) {
            deepExercises.add(found(exercises.get(exerciseId), "exercise " + exerciseId));
        }
        program.add("exercises", deepExercises);
        return Reply.ok(as(program, TrainingProgramDeepDto_v3_1.class));
    }

    synchronized Reply trainingPrograms(Map<String, String> query) {
        String typeId = idOf(query.get("activity_type"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject program : programs.values()) {
            if (typeId == null || typeId.equals(idOf(str(program, "activityTypeRef")))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("selfRef", str(program, "selfRef"));
                entry.addProperty("name", str(program, "name"));
                matching.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("selfRef", url("/v1/training_programs/", query));
        answer.add("elements", gson.toJsonTree(page(matching, intParam(query, "offset", 0),
                intParam(query, "page_size", DEFAULT_PAGE_SIZE))));
        return Reply.ok(as(answer, TrainingProgramsProFeatureDto_v1_0.class));
    }

    synchronized Reply exerciseCategories(Map<String, String> query) {
        String typeId = idOf(query.get("activity_type"));
        JsonArray elements = new JsonArray();
        for (JsonObject category : categories.values()) {
            if (typeId == null || typeId.equals(idOf(str(category, "activityTypeRef")))) {
                elements.add(category);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("selfRef", url("/v1/exercise_categories/", query));
        answer.add("elements", elements);
        return Reply.ok(as(answer, ExerciseCategoriesPublicDto.class));
    }

    /** Library list entries: name and the first step's image of each exercise in the category. */
    synchronized Reply exercisesInCategory(Map<String, String> query) {
        String categoryId = idOf(query.get("exercise_category"));
        JsonArray elements = new JsonArray();
        for (JsonObject exercise : exercises.values()) {
            boolean inCategory = categoryId == null;
            for (JsonElement ref : exercise.getAsJsonArray("exerciseCategoryRefs")) {
                inCategory |= idOf(ref.getAsString()).equals(categoryId);
            }
            if (inCategory) {
                JsonObject entry = new JsonObject();
                entry.addProperty("selfRef", str(exercise, "selfRef"));
                entry.addProperty("name", str(exercise, "name"));
                entry.addProperty("imageRef", str(exercise.getAsJsonArray("exerciseSteps").get(0).getAsJsonObject(), "imageRef"));
                elements.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("selfRef", url("/v1/exercises/", query));
        answer.add("elements", elements);
        return Reply.ok(as(answer, ExercisesProFeatureDto.class));
    }

    synchronized Reply exercise(String exerciseId) {
        return Reply.ok(as(found(exercises.get(exerciseId), "exercise " + exerciseId), ExerciseDto.class));
    }

    // ---- users ----

    synchronized Reply getUser(String userId) {
        return Reply.ok(user(userId));
    }

    synchronized Reply findUsers(Map<String, String> query) {
        String deviceId = query.get("device_id");
        String email = query.get("email");
        List<UserDto_v2_2> found = new ArrayList<>();
        for (UserDto_v2_2 user : users.values()) {
            boolean matches = true;
            if (deviceId != null) {
                matches = false;
                for (InstallationV1_0Dto installation : user.getInstallations()) {
                    matches |= deviceId.equals(installation.getDeviceId());
                }
            }
            if (email != null) {
                matches &= email.equalsIgnoreCase(user.getEmail());
            }
            if (matches) {
                found.add(user);
            }
        }
        return Reply.ok(new UsersDto_v2_2(url("/v1/users/", query), found));
    }

    /** A new user always gets a new id; a ref the client still holds from before is replaced. */
    synchronized Reply createUser(String json) {
        UserDto_v2_2 user = gson.fromJson(json, UserDto_v2_2.class);
        if (user == null) {
            throw new Refusal(400, "no user in the body");
        }
        String id = newId("u");
        user.setSelfRef(userRef(id));
        users.put(id, user);
        return Reply.created(user.getSelfRef(), user);
    }

    synchronized Reply updateUser(String userId, String json) {
        user(userId);
        UserDto_v2_2 user = gson.fromJson(json, UserDto_v2_2.class);
        if (user == null) {
            throw new Refusal(400, "no user in the body");
        }
        user.setSelfRef(userRef(userId));
        users.put(userId, user);
        return Reply.empty(204);
    }

    synchronized Reply addFavouriteTopic(String userId, String json) {
        UserDto_v2_2 user = user(userId);
        UserFavoriteTopicDto favourite = gson.fromJson(json, UserFavoriteTopicDto.class);
        if (favourite == null || favourite.getTopicRef() == null) {
            throw new Refusal(400, "topicRef is required");
        }
        String topicId = idOf(favourite.getTopicRef());
        String topicRef = str(found(topics.get(topicId), "topic " + topicId), "selfRef");
        List<String> refs = new ArrayList<>(user.getFavouriteTopicRefs());
        if (!refs.contains(topicRef)) {
            refs.add(topicRef);
        }
        user.setFavouriteTopicRefs(refs);
        return Reply.ok(new UserFavoriteTopicDto(userRef(userId) + "/topics/" + topicId, topicRef));
    }

    synchronized Reply removeFavouriteTopic(String userId, String topicId) {
        UserDto_v2_2 user = user(userId);
        List<String> refs = new ArrayList<>(user.getFavouriteTopicRefs());
        boolean removed = false;
        for (int i = refs.size() - 1; i >= 0; i--) {
            if (topicId.equals(idOf(refs.get(i)))) {
                refs.remove(i);
                removed = true;
            }
        }
        if (!removed) {
            throw new Refusal(404, "topic " + topicId + " is not a favourite of user " + userId);
        }
        user.setFavouriteTopicRefs(refs);
        return Reply.empty(200);
    }

    synchronized Reply purchases(String userId) {
        user(userId);
        List<PurchaseDto> list = purchases.containsKey(userId) ? purchases.get(userId) : new ArrayList<PurchaseDto>();
        return Reply.ok(new PurchasesDto(userRef(userId) + "/purchases", list));
    }

    synchronized Reply addPurchase(String userId, String json) {
        user(userId);
        UserPurchase sent = gson.fromJson(json, UserPurchase.class);
        if (sent == null || sent.getPurchaseToken() == null || sent.getSku() == null) {
            throw new Refusal(400, "sku and purchaseToken are required");
        }
        PurchaseDto purchase = new PurchaseDto(userRef(userId) + "/purchases/" + newId("pur"),
                sent.getWorkoutAppRef(), sent.getSubscriptionId(), sent.getSku(), sent.getPurchaseToken());
        if (!purchases.containsKey(userId)) {
            purchases.put(userId, new ArrayList<PurchaseDto>());
        }
        purchases.get(userId).add(purchase);
        return Reply.created(purchase.getSelfRef(), purchase);
    }

    // ---- topics, posts, comments, likes ----

    synchronized Reply topics() {
        List<TopicDto> list = new ArrayList<>();
        for (JsonObject topic : topics.values()) {
            list.add(as(topic, TopicDto.class));
        }
        return Reply.ok(new TopicsDto(base + "/v1/topics", list));
    }

    /** Newest first. */
    private List<Post> postsWhere(String topicId, String userId) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            if ((topicId == null || topicId.equals(idOf(post.sent.getTopicRef())))
                    && (userId == null || userId.equals(idOf(post.sent.getUserRef())))) {
                list.add(post);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private PostDto_v1_1 postDto(Post post, String viewerId, int commentSize) {
        UserDto_v2_2 author = users.get(idOf(post.sent.getUserRef()));
        JsonObject topic = topics.get(idOf(post.sent.getTopicRef()));
        List<CommentDto> comments = new ArrayList<>();
        for (Comment comment : latest(post.comments, 0, commentSize)) {
            comments.add(commentDto(post, comment, viewerId));
        }
        String nextComments = post.comments.size() > commentSize
                ? postRef(post.id) + "/comments/?page_size=10&offset=" + commentSize : null;
        return new PostDto_v1_1(postRef(post.id), post.sent.getSubject(), post.sent.getBody(),
                post.sent.getImageRef(), post.sent.getYouTubeVideoId(), post.sent.getUserRef(),
                author == null ? null : author.getFirstName(), author == null ? null : author.getLastName(),
                author == null ? null : author.getProfileImageRef(), post.sent.getTopicRef(),
                str(topic, "name"), str(topic, "imageRef"), str(topic, "iconRef"), localTime(post.postedAt),
                post.likers.size(), post.comments.size(), comments, post.likers.contains(viewerId), nextComments,
                post.sent.isInappropriate());
    }

    private CommentDto commentDto(Post post, Comment comment, String viewerId) {
        UserDto_v2_2 author = users.get(comment.userId);
        CommentDto dto = new CommentDto(userRef(comment.userId), comment.text, comment.number,
                author == null ? null : author.getFirstName(), author == null ? null : author.getLastName(),
                author == null ? null : author.getProfileImageRef(), comment.likers.size(),
                localTime(comment.postedAt), comment.likers.contains(viewerId), comment.inappropriate);
        dto.setSelfRef(postRef(post.id) + "/comments/" + comment.number);
        return dto;
    }

    private List<PostDto_v1_1> postDtos(List<Post> list, String viewerId, int commentSize) {
        List<PostDto_v1_1> dtos = new ArrayList<>();
        for (Post post : list) {
            dtos.add(postDto(post, viewerId, commentSize));
        }
        return dtos;
    }

    /** Every post, newest first, with the topics and users the page's posts and comments name. */
    synchronized Reply socialFeed(String userId, Map<String, String> query) {
        user(userId);
        int offset = intParam(query, "offset", 0);
        int size = intParam(query, "page_size", DEFAULT_PAGE_SIZE);
        List<Post> all = postsWhere(null, null);
        List<Post> shown = page(all, offset, size);
        List<PostDto_v1_1> dtos = postDtos(shown, userId, intParam(query, "comment_size", 2));
        Map<String, SocialFeedDto_v1_1.TopicDeepDto> feedTopics = new LinkedHashMap<>();
        Map<String, SocialFeedDto_v1_1.UserDeepDto> feedUsers = new LinkedHashMap<>();
        for (PostDto_v1_1 dto : dtos) {
            JsonObject topic = topics.get(idOf(dto.getTopicRef()));
            if (topic != null) {
                feedTopics.put(str(topic, "selfRef"), new SocialFeedDto_v1_1.TopicDeepDto(str(topic, "selfRef"),
                        str(topic, "name"), str(topic, "imageRef"), str(topic, "iconRef")));
            }
            List<String> people = new ArrayList<>();
            people.add(dto.getUserRef());
            for (CommentDto comment : dto.getComments()) {
                people.add(comment.getUserRef());
            }
            for (String ref : people) {
                UserDto_v2_2 person = users.get(idOf(ref));
                if (person != null) {
                    feedUsers.put(ref, new SocialFeedDto_v1_1.UserDeepDto(person.getSelfRef(),
                            person.getFirstName(), person.getLastName(), person.getProfileImageRef()));
                }
            }
        }
        String next = null;
        if (offset + shown.size() < all.size()) {
            Map<String, String> nextQuery = new LinkedHashMap<>(query);
            nextQuery.put("offset", String.valueOf(offset + shown.size()));
            next = url("/v1/users/" + userId + "/social_feeds/", nextQuery);
        }
        SocialFeedDto_v1_1 feed = new SocialFeedDto_v1_1(new ArrayList<>(feedTopics.values()), dtos,
                new ArrayList<>(feedUsers.values()), next);
        feed.setSelfRef(url("/v1/users/" + userId + "/social_feeds/", query));
        return Reply.ok(feed);
    }

    synchronized Reply topicPosts(String topicId, Map<String, String> query) {
        found(topics.get(topicId), "topic " + topicId);
        List<Post> shown = page(postsWhere(topicId, null), intParam(query, "offset", 0),
                intParam(query, "page_size", DEFAULT_PAGE_SIZE));
        return Reply.ok(new PostsDto_v1_1(url("/v1/topics/" + topicId + "/posts/", query),
                postDtos(shown, idOf(query.get("user")), intParam(query, "comment_size", 2))));
    }

    synchronized Reply userPosts(String userId, Map<String, String> query) {
        user(userId);
        List<Post> shown = page(postsWhere(null, userId), intParam(query, "offset", 0),
                intParam(query, "page_size", DEFAULT_PAGE_SIZE));
        return Reply.ok(new PostsDto_v1_1(url("/v1/users/" + userId + "/posts/", query),
                postDtos(shown, idOf(query.get("user")), intParam(query, "comment_size", 2))));
    }

    synchronized Reply getPost(String postId, Map<String, String> query) {
        return Reply.ok(postDto(post(postId), idOf(query.get("user")), intParam(query, "comment_size", 10)));
    }

    synchronized Reply comments(String postId, Map<String, String> query) {
        Post post = post(postId);
        List<CommentDto> list = new ArrayList<>();
        for (Comment comment : latest(post.comments, intParam(query, "offset", 0), intParam(query, "page_size", 10))) {
            list.add(commentDto(post, comment, idOf(query.get("user"))));
        }
        return Reply.ok(new CommentsDto(url("/v1/posts/" + postId + "/comments/", query), list));
    }

    synchronized Reply createPost(String json) {
        PostDto_v1_1 sent = gson.fromJson(json, PostDto_v1_1.class);
        if (sent == null) {
            throw new Refusal(400, "no post in the body");
        }
        if (sent.getUserRef() == null || !users.containsKey(idOf(sent.getUserRef()))) {
            throw new Refusal(400, "userRef names no user: " + sent.getUserRef());
        }
        if (sent.getTopicRef() == null || !topics.containsKey(idOf(sent.getTopicRef()))) {
            throw new Refusal(400, "topicRef names no topic: " + sent.getTopicRef());
        }
        Post post = new Post();
        post.id = newId("p");
        post.sent = sent;
        post.postedAt = System.currentTimeMillis();
        posts.put(post.id, post);
        return Reply.created(postRef(post.id), postDto(post, null, 0));
    }

    synchronized Reply createComment(String postId, String json) {
        Post post = post(postId);
        CommentDto sent = gson.fromJson(json, CommentDto.class);
        if (sent == null || sent.getComment() == null) {
            throw new Refusal(400, "comment is required");
        }
        String userId = idOf(sent.getUserRef());
        UserDto_v2_2 author = found(users.get(userId), "user " + userId);
        Comment comment = new Comment();
        comment.number = nextCommentNumber++;
        comment.userId = userId;
        comment.text = sent.getComment();
        comment.postedAt = System.currentTimeMillis();
        post.comments.add(comment);
        String postAuthorId = idOf(post.sent.getUserRef());
        notify(postAuthorId, comment.postedAt, new NotificationDto.PostCommentDeepDto(null, userRef(postAuthorId),
                author.getProfileImageRef(), localTime(comment.postedAt), false, userRef(userId), postRef(postId),
                comment.number, comment.text, author.getFirstName(), author.getLastName(), post.sent.getSubject()));
        CommentDto dto = commentDto(post, comment, userId);
        return Reply.created(dto.getSelfRef(), dto);
    }

    synchronized Reply flagPost(String postId) {
        post(postId).sent.setInappropriate(true);
        return Reply.empty(204);
    }

    synchronized Reply flagComment(String postId, String number) {
        comment(post(postId), number).inappropriate = true;
        return Reply.empty(204);
    }

    synchronized Reply deletePost(String postId) {
        post(postId);
        posts.remove(postId);
        return Reply.empty(204);
    }

    synchronized Reply deleteComment(String postId, String number) {
        Post post = post(postId);
        post.comments.remove(comment(post, number));
        return Reply.empty(204);
    }

    private LikeDto likeDto(String selfRef, String userId) {
        UserDto_v2_2 liker = users.get(userId);
        return new LikeDto(selfRef, userRef(userId), liker == null ? null : liker.getFirstName(),
                liker == null ? null : liker.getLastName(), liker == null ? null : liker.getProfileImageRef());
    }

    private String likerId(String json) {
        LikeDto sent = gson.fromJson(json, LikeDto.class);
        if (sent == null || sent.getUserRef() == null) {
            throw new Refusal(400, "userRef is required");
        }
        String userId = idOf(sent.getUserRef());
        user(userId);
        return userId;
    }

    synchronized Reply likePost(String postId, String json) {
        Post post = post(postId);
        String userId = likerId(json);
        String selfRef = postRef(postId) + "/likes/" + userId;
        if (post.likers.add(userId)) {
            UserDto_v2_2 liker = users.get(userId);
            String authorId = idOf(post.sent.getUserRef());
            long now = System.currentTimeMillis();
            notify(authorId, now, new NotificationDto.PostLikeDeepDto(null, userRef(authorId), liker.getProfileImageRef(),
                    localTime(now), false, userRef(userId), postRef(postId), liker.getFirstName(),
                    liker.getLastName(), post.sent.getSubject()));
        }
        return Reply.created(selfRef, likeDto(selfRef, userId));
    }

    synchronized Reply likeComment(String postId, String number, String json) {
        Post post = post(postId);
        Comment comment = comment(post, number);
        String userId = likerId(json);
        String selfRef = postRef(postId) + "/comments/" + number + "/likes/" + userId;
        if (comment.likers.add(userId)) {
            UserDto_v2_2 liker = users.get(userId);
            long now = System.currentTimeMillis();
            notify(comment.userId, now, new NotificationDto.CommentLikeDeepDto(null, userRef(comment.userId),
                    liker.getProfileImageRef(), localTime(now), false, userRef(userId), postRef(postId),
                    comment.number, comment.text, liker.getFirstName(), liker.getLastName(), post.sent.getSubject()));
        }
        return Reply.created(selfRef, likeDto(selfRef, userId));
    }

    synchronized Reply unlikePost(String postId, String userId) {
        if (!post(postId).likers.remove(userId)) {
            throw new Refusal(404, "user " + userId + " does not like post " + postId);
        }
        return Reply.empty(204);
    }

    synchronized Reply unlikeComment(String postId, String number, String userId) {
        if (!comment(post(postId), number).likers.remove(userId)) {
            throw new Refusal(404, "user " + userId + " does not like comment " + number);
        }
        return Reply.empty(204);
    }

    synchronized Reply postLikers(String postId) {
        List<LikeDto> list = new ArrayList<>();
        for (String userId : post(postId).likers) {
            list.add(likeDto(postRef(postId) + "/likes/" + userId, userId));
        }
        return Reply.ok(new LikesDto(postRef(postId) + "/likes", list));
    }

    synchronized Reply commentLikers(String postId, String number) {
        List<LikeDto> list = new ArrayList<>();
        String prefix = postRef(postId) + "/comments/" + number + "/likes";
        for (String userId : comment(post(postId), number).likers) {
            list.add(likeDto(prefix + "/" + userId, userId));
        }
        return Reply.ok(new LikesDto(prefix, list));
    }

    // ---- notifications ----

    private void notify(String recipientId, long at, NotificationDto.BaseNotificationDto dto) {
        Notice notice = new Notice();
        notice.recipientId = recipientId;
        notice.postedAt = at;
        notice.dto = dto;
        dto.setSelfRef(base + "/v1/notifications/" + newId("n"));
        notices.add(notice);
    }

    /** The user's notifications posted after "after", read in R.string.UTC_date_format. */
    synchronized Reply notifications(String userId, Map<String, String> query) {
        user(userId);
        long after = Long.MIN_VALUE;
        if (query.get("after") != null) {
            SimpleDateFormat utc = new SimpleDateFormat(DATE_FORMAT);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                after = utc.parse(query.get("after")).getTime();
            } catch (ParseException e) {
                throw new Refusal(400, "after is not a " + DATE_FORMAT + " UTC time: " + query.get("after"));
            }
        }
        List<NotificationDto.PostCommentDeepDto> comments = new ArrayList<>();
        List<NotificationDto.PostLikeDeepDto> likes = new ArrayList<>();
        List<NotificationDto.CommentLikeDeepDto> commentLikes = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.recipientId.equals(userId) && notice.postedAt / 1000 * 1000 > after) {
                if (notice.dto instanceof NotificationDto.PostCommentDeepDto) {
                    comments.add((NotificationDto.PostCommentDeepDto) notice.dto);
                } else if (notice.dto instanceof NotificationDto.PostLikeDeepDto) {
                    likes.add((NotificationDto.PostLikeDeepDto) notice.dto);
                } else {
                    commentLikes.add((NotificationDto.CommentLikeDeepDto) notice.dto);
                }
            }
        }
        return Reply.ok(new NotificationDto(url("/v1/users/" + userId + "/notifications/", query),
                comments, likes, commentLikes));
    }

    synchronized Reply markNotificationsRead(String json) {
        ReadNotificationDto read = gson.fromJson(json, ReadNotificationDto.class);
        if (read == null || read.getNotificationRefs() == null) {
            throw new Refusal(400, "notificationRefs is required");
        }
        for (String ref : read.getNotificationRefs()) {
            for (Notice notice : notices) {
                if (idOf(notice.dto.getSelfRef()).equals(idOf(ref))) {
                    notice.dto.read = true;
                }
            }
        }
        return Reply.empty(204);
    }

    // ---- events ----

    private static double miles(double lat1, double long1, double lat2, double long2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLong = Math.toRadians(long2 - long1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLong / 2) * Math.sin(dLong / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }

    /**
     * Upcoming occurrences whose place lies within location_proximity miles of the point
     * (location_lat/location_long, or the centre of the user's event zone), soonest first, paged
     * by cursor_start (an index) and page_size. Each page carries the events, places and activity
     * types its occurrences name; nextPageRef repeats the query with the next cursor.
     */
    synchronized Reply eventListing(Map<String, String> query) {
        double lat;
        double lng;
        double radius;
        if (query.get("location_lat") != null || query.get("location_long") != null) {
            lat = doubleParam(query, "location_lat");
            lng = doubleParam(query, "location_long");
            radius = query.get("location_proximity") == null ? Double.NaN : doubleParam(query, "location_proximity");
        } else if (query.get("user") != null) {
            UserDto_v2_2 user = user(idOf(query.get("user")));
            if (user.getEventZones() == null || user.getEventZones().isEmpty()
                    || user.getEventZones().get(0).getCenter() == null) {
                lat = Double.NaN;
                lng = Double.NaN;
                radius = Double.NaN;
            } else {
                JsonObject zone = gson.toJsonTree(user.getEventZones().get(0)).getAsJsonObject();
                lat = zone.getAsJsonObject("center").get("latitude").getAsDouble();
                lng = zone.getAsJsonObject("center").get("longitude").getAsDouble();
                radius = query.get("location_proximity") != null ? doubleParam(query, "location_proximity")
                        : zone.has("radius") ? zone.getAsJsonObject("radius").get("value").getAsDouble() : Double.NaN;
            }
        } else {
            throw new Refusal(400, "location_lat and location_long, or user, are required");
        }
        long now = System.currentTimeMillis();
        List<Occurrence> matching = new ArrayList<>();
        for (Occurrence occurrence : occurrences) {
            JsonObject location = places.get(idOf(str(events.get(occurrence.eventId), "placeRef"))).getAsJsonObject("location");
            if (occurrence.end > now && miles(lat, lng, location.get("latitude").getAsDouble(),
                    location.get("longitude").getAsDouble()) <= radius) {
                matching.add(occurrence);
            }
        }
        Collections.sort(matching, (a, b) -> Long.compare(a.start, b.start));
        int cursor = intParam(query, "cursor_start", 0);
        int size = intParam(query, "page_size", DEFAULT_PAGE_SIZE);
        List<Occurrence> shown = page(matching, cursor, size);

        JsonArray eventOccurrences = new JsonArray();
        Map<String, JsonObject> pageEvents = new LinkedHashMap<>();
        Map<String, JsonObject> pagePlaces = new LinkedHashMap<>();
        Map<String, JsonObject> pageTypes = new LinkedHashMap<>();
        for (Occurrence occurrence : shown) {
            JsonObject event = events.get(occurrence.eventId);
            JsonObject dto = new JsonObject();
            dto.addProperty("selfRef", occurrence.selfRef);
            dto.addProperty("eventRef", str(event, "selfRef"));
            dto.addProperty("status", "SCHEDULED");
            dto.add("start", dateTime(occurrence.start));
            dto.add("end", dateTime(occurrence.end));
            dto.addProperty("endTimeUnspecified", false);
            dto.addProperty("spotsAvailable", occurrence.spotsAvailable);
            eventOccurrences.add(dto);
            pageEvents.put(occurrence.eventId, event);
            pagePlaces.put(idOf(str(event, "placeRef")), places.get(idOf(str(event, "placeRef"))));
            String typeId = idOf(str(event, "activityTypeRef"));
            pageTypes.put(typeId, activityTypes.get(typeId));
        }
        JsonArray types = new JsonArray();
        for (Map.Entry<String, JsonObject> type : pageTypes.entrySet()) {
            JsonObject dto = type.getValue().deepCopy();
            int count = 0;
            for (Occurrence occurrence : matching) {
                count += type.getKey().equals(idOf(str(events.get(occurrence.eventId), "activityTypeRef"))) ? 1 : 0;
            }
            dto.addProperty("eventOccurrenceCount", count);
            types.add(dto);
        }
        JsonObject listing = new JsonObject();
        listing.addProperty("selfRef", url("/v1/event_listing/", query));
        if (cursor > 0) {
            Map<String, String> previous = new LinkedHashMap<>(query);
            previous.put("cursor_start", String.valueOf(Math.max(0, cursor - size)));
            previous.put("page_size", String.valueOf(size));
            listing.addProperty("previousPageRef", url("/v1/event_listing/", previous));
        }
        if (cursor + shown.size() < matching.size()) {
            Map<String, String> next = new LinkedHashMap<>(query);
            next.put("cursor_start", String.valueOf(cursor + shown.size()));
            next.put("page_size", String.valueOf(size));
            listing.addProperty("nextPageRef", url("/v1/event_listing/", next));
        }
        listing.add("eventOccurrences", eventOccurrences);
        listing.add("events", gson.toJsonTree(pageEvents.values()));
        listing.add("places", gson.toJsonTree(pagePlaces.values()));
        listing.add("activityTypes", types);
        return Reply.ok(as(listing, EventListingV2_1Dto.class));
    }

    private static JsonObject dateTime(long millis) {
        JsonObject property = new JsonObject();
        property.addProperty("date", localDate(millis));
        property.addProperty("dateTime", localTime(millis));
        return property;
    }

    // ---- locker room, outbox ----

    synchronized Reply productProfiles() {
        JsonArray list = new JsonArray();
        for (JsonObject profile : profiles.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("selfRef", str(profile, "selfRef"));
            entry.addProperty("name", str(profile, "name"));
            entry.addProperty("imageRef", str(profile, "imageRef"));
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("selfRef", base + "/v1/product_profiles");
        answer.add("productProfiles", list);
        return Reply.ok(as(answer, ProductProfilesPublicV1_1Dto.class));
    }

    /**
     * Each group shows its first GROUP_FIRST_PAGE products; allProductsPageRef, given only when
     * there are more, serves the rest.
     */
    synchronized Reply productProfile(String profileId) {
        JsonObject profile = found(profiles.get(profileId), "product profile " + profileId).deepCopy();
        for (JsonElement element : profile.getAsJsonArray("productGroups")) {
            JsonObject group = element.getAsJsonObject();
            JsonArray products = group.getAsJsonArray("products");
            JsonArray first = new JsonArray();
            for (int i = 0; i < Math.min(GROUP_FIRST_PAGE, products.size()); i++) {
                first.add(products.get(i));
            }
            group.add("products", first);
            if (products.size() > GROUP_FIRST_PAGE) {
                group.addProperty("allProductsPageRef", str(group, "selfRef"));
            }
        }
        return Reply.ok(as(profile, ProductProfilePublicDeepDto_v1_1.class));
    }

    /** The products of the group beyond those the profile page already shows. */
    synchronized Reply productGroup(String profileId, String groupId) {
        JsonObject profile = found(profiles.get(profileId), "product profile " + profileId);
        for (JsonElement element : profile.getAsJsonArray("productGroups")) {
            JsonObject group = element.getAsJsonObject();
            if (groupId.equals(idOf(str(group, "selfRef")))) {
                JsonArray products = group.getAsJsonArray("products");
                JsonArray rest = new JsonArray();
                for (int i = GROUP_FIRST_PAGE; i < products.size(); i++) {
                    rest.add(products.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("selfRef", str(group, "selfRef"));
                answer.addProperty("profileGroupName", str(group, "name"));
                answer.add("products", rest);
                return Reply.ok(as(answer, ProductProfileGroupProductsPublicDto.class));
            }
        }
        throw new Refusal(404, "group " + groupId + " not found in profile " + profileId);
    }

    /** Stores the message; it is SENT when it names both a product and an address. */
    synchronized Reply sendToOutbox(String json) {
        JsonObject message = json == null || json.trim().isEmpty() ? new JsonObject()
                : JsonParser.parseString(json).getAsJsonObject();
        ProductInfoMessageDto sent = as(message, ProductInfoMessageDto.class);
        JsonObject stored = gson.toJsonTree(sent).getAsJsonObject();
        stored.addProperty("selfRef", base + "/v1/outbox/" + newId("msg"));
        stored.remove("status");
        if (str(stored, "productRef") != null && str(stored, "toAddress") != null) {
            stored.addProperty("status", ProductInfoMessageDto.Status.SENT.name());
        }
        outbox.add(stored);
        return Reply.created(str(stored, "selfRef"), as(stored, ProductInfoMessageDto.class));
    }

    // ---- trending apps, marketing content ----

    synchronized Reply trendingAppList(String platform) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject app : trendingApps.values()) {
            if (str(app, "platform").equalsIgnoreCase(platform)) {
                list.add(app);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("selfRef", base + "/v1/trending_app_list/" + platform);
        answer.addProperty("name", "Trending apps");
        answer.addProperty("appPlatform", platform.toUpperCase());
        answer.add("trendingApps", gson.toJsonTree(list));
        return Reply.ok(as(answer, TrendingAppListPublicDto.class));
    }

    /** The feed seeded for the activity type (matched by id) and platform, with the apps it names. */
    synchronized Reply marketingContent(Map<String, String> query) {
        String typeId = idOf(query.get("activity_type"));
        String platform = query.get("platform");
        JsonObject answer = new JsonObject();
        answer.addProperty("selfRef", url("/v1/marketing_content_feed/", query));
        answer.addProperty("activityTypeRef", query.get("activity_type"));
        answer.addProperty("platform", platform);
        JsonArray banners = new JsonArray();
        JsonArray trending = new JsonArray();
        Set<String> named = new LinkedHashSet<>();
        for (JsonObject feed : marketing) {
            if ((typeId == null || typeId.equals(idOf(str(feed, "activityTypeRef"))))
                    && (platform == null || platform.equalsIgnoreCase(str(feed, "platform")))) {
                for (JsonElement banner : feed.getAsJsonArray("appBanners")) {
                    banners.add(banner);
                    named.add(idOf(str(banner.getAsJsonObject(), "largeTrendingAppRef")));
                }
                for (JsonElement item : feed.getAsJsonArray("trendingApps")) {
                    trending.add(item);
                    named.add(idOf(str(item.getAsJsonObject(), "largeTrendingAppRef")));
                    for (JsonElement small : item.getAsJsonObject().getAsJsonArray("smallTrendingAppRefs")) {
                        named.add(idOf(small.getAsString()));
                    }
                }
            }
        }
        JsonArray deep = new JsonArray();
        for (String appId : named) {
            deep.add(found(trendingApps.get(appId), "trending app " + appId));
        }
        answer.add("appBanners", banners);
        answer.add("trendingApps", trending);
        answer.add("trendingAppsDeep", deep);
        return Reply.ok(as(answer, MarketingContentFeedPublicDto.class));
    }

    // ---- YouTube access token, images ----

    /** A fresh access token for YouTube's upload API, valid for an hour. */
    synchronized Reply youTubeAccessToken() {
        String token = "ya29." + UUID.randomUUID().toString().replace("-", "");
        long expiry = System.currentTimeMillis() + 3600_000L;
        tokens.put(token, expiry);
        SimpleDateFormat utc = new SimpleDateFormat(DATE_FORMAT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Reply.ok(new GoogleAPITokenDto(base + "/v1/youtube_access_token", token, utc.format(expiry)));
    }

    synchronized boolean isValidToken(String token) {
        Long expiry = tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    synchronized String storeImage(String contentType, byte[] bytes) {
        String id = newId("img");
        images.put(id, new Image(contentType, bytes));
        return base + "/v1/images/" + id;
    }

    synchronized Image image(String id) {
        return images.get(id);
    }
}
