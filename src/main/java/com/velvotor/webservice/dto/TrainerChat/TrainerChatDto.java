/*
 * Defines the data carrier for a trainer chat response: one object that holds metadata plus
 * separate lists of chat entries, one list per entry kind, along with a general list typed to the
 * shared base class. Each nested entry class extends BaseTrainerChatDto, inherits its six common
 * fields, and adds exactly one payload field of its own. No method here computes anything. Values
 * go in through constructors or setters and come back out unchanged through getters, so whatever
 * fills this object decides which entries land in which list.
 */
package com.velvotor.webservice.dto.TrainerChat;

import com.fizzbuzz.vroom.dto.SimpleDto;
import com.velvotor.webservice.dto.MetaDataDto;

import java.util.ArrayList;
import java.util.List;

public class TrainerChatDto extends SimpleDto {

    /**
     * Public constant naming the content type for this payload. Nothing in this class reads it, so
     * it only matters to code that labels or matches responses by this value.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.trainer-chat-v1+json; level=0";

    private MetaDataDto metaDataDto;
    /**
     * Each list starts as an empty ArrayList, so an object built with the no-argument constructor
     * never returns null from a list getter. The full constructor and the setters replace these
     * with whatever is passed, including null.
     */
    private List<BaseTrainerChatDto> trainerChats = new ArrayList<>();
    /**
     * Nothing in this class keeps trainerChats consistent with the typed lists. An entry added to
     * textChats does not appear in trainerChats unless the caller adds it there too.
     */
    private List<TextChatDto> textChats = new ArrayList<>();
    private List<ImageChatDto> imageChats = new ArrayList<>();
    private List<WorkoutCompletedChatDto> workoutCompletedChats = new ArrayList<>();
    private List<VideoChatDto> videoChats = new ArrayList<>();
    private List<CallDurationLogDto> callDurationLogs = new ArrayList<>();
    private List<CallDurationConfirmationDto> callDurationConfirmations = new ArrayList<>();

    /**
     * Leaves metadata null and all seven lists empty, which is the starting state a field-by-field
     * setter pass would expect.
     */
    public TrainerChatDto() {
    }

    /**
     * Arguments are stored as given, with no copying and no null checks. A caller that later
     * changes a list it passed in also changes this object's contents.
     */
    public TrainerChatDto(String selfRef, MetaDataDto metaDataDto, List<BaseTrainerChatDto> trainerChats, List<TextChatDto> textChats,
                          List<ImageChatDto> imageChats, List<WorkoutCompletedChatDto> workoutCompletedChats,
                          List<VideoChatDto> videoChats, List<CallDurationLogDto> callDurationLogs, List<CallDurationConfirmationDto> callDurationConfirmations) {
        // Passes selfRef up to SimpleDto before the local fields are set, as Java requires the
        // superclass constructor to run first.
        super(selfRef);
        this.metaDataDto = metaDataDto;
        this.trainerChats = trainerChats;
        this.textChats = textChats;
        this.imageChats = imageChats;
        this.workoutCompletedChats = workoutCompletedChats;
        this.videoChats = videoChats;
        this.callDurationLogs = callDurationLogs;
        this.callDurationConfirmations = callDurationConfirmations;
    }

    /**
     * The getters in this class return the stored list itself rather than a copy, so adding to the
     * returned list changes this object.
     */
    public List<CallDurationLogDto> getCallDurationLogs() {
        return callDurationLogs;
    }

    public void setCallDurationLogs(List<CallDurationLogDto> callDurationLogs) {
        this.callDurationLogs = callDurationLogs;
    }

    public List<CallDurationConfirmationDto> getCallDurationConfirmations() {
        return callDurationConfirmations;
    }

    public void setCallDurationConfirmations(List<CallDurationConfirmationDto> callDurationConfirmations) {
        this.callDurationConfirmations = callDurationConfirmations;
    }

    public MetaDataDto getMetaDataDto() {
        return metaDataDto;
    }

    public void setMetaDataDto(MetaDataDto metaDataDto) {
        this.metaDataDto = metaDataDto;
    }

    public List<TextChatDto> getTextChats() {
        return textChats;
    }

    public void setTextChats(List<TextChatDto> textChats) {
        this.textChats = textChats;
    }

    public List<ImageChatDto> getImageChats() {
        return imageChats;
    }

    public void setImageChats(List<ImageChatDto> imageChats) {
        this.imageChats = imageChats;
    }

    public List<WorkoutCompletedChatDto> getWorkoutCompletedChats() {
        return workoutCompletedChats;
    }

    public void setWorkoutCompletedChats(List<WorkoutCompletedChatDto> workoutCompletedChats) {
        this.workoutCompletedChats = workoutCompletedChats;
    }

    public List<VideoChatDto> getVideoChats() {
        return videoChats;
    }

    public void setVideoChats(List<VideoChatDto> videoChats) {
        this.videoChats = videoChats;
    }

    /**
     * Entries are typed only as the base class, so callers must check the runtime class or the
     * type field before reading a subclass payload.
     */
    public List<BaseTrainerChatDto> getTrainerChats() {
        return trainerChats;
    }

    public void setTrainerChats(List<BaseTrainerChatDto> trainerChats) {
        this.trainerChats = trainerChats;
    }

    /**
     * Common header shared by every chat entry kind: the subscription it belongs to, sender,
     * receiver, participant list and a type label. Subclasses reuse the six-argument constructor
     * below and then set their one extra field.
     */
    public static class BaseTrainerChatDto extends SimpleDto {

        /**
         * These fields are public and also have getters and setters, so direct field writes and
         * setter calls change the same state.
         */
        public String clientSubscriptionRef;
        public String fromUserRef;
        public String toUserRef;
        /**
         * Defaults to an empty list only on the no-argument path. The six-argument constructor
         * overwrites it with the supplied list, which may be null.
         */
        public List<String> participantRefs = new ArrayList<>();
        /**
         * Free-form string with no check that it matches the subclass. For example, a TextChatDto
         * could carry any type value the caller passes.
         */
        public String type;

        public BaseTrainerChatDto() {
        }

        /**
         * Stores all six values directly. Subclass constructors call this first, so the common
         * fields are set before the subclass payload.
         */
        public BaseTrainerChatDto(String selfRef, String clientSubscriptionRef, String fromUserRef, String toUserRef,
                                  List<String> participantRefs, String type) {
            super(selfRef);
            this.clientSubscriptionRef = clientSubscriptionRef;
            this.fromUserRef = fromUserRef;
            this.toUserRef = toUserRef;
            this.participantRefs = participantRefs;
            this.type = type;
        }

        public String getClientSubscriptionRef() {
            return clientSubscriptionRef;
        }

        public void setClientSubscriptionRef(String clientSubscriptionRef) {
            this.clientSubscriptionRef = clientSubscriptionRef;
        }

        public String getFromUserRef() {
            return fromUserRef;
        }

        public void setFromUserRef(String fromUserRef) {
            this.fromUserRef = fromUserRef;
        }

        public String getToUserRef() {
            return toUserRef;
        }

        public void setToUserRef(String toUserRef) {
            this.toUserRef = toUserRef;
        }

        public List<String> getParticipantRefs() {
            return participantRefs;
        }

        public void setParticipantRefs(List<String> participantRefs) {
            this.participantRefs = participantRefs;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Chat entry whose payload is a single text string. It is null when built with the no-argument
     * constructor.
     */
    public static class TextChatDto extends BaseTrainerChatDto {

        private String text;

        public TextChatDto(String selfRef, String clientSubscriptionRef, String fromUserRef, String toUserRef,
                           List<String> participantRefs, String type, String text) {
            super(selfRef, clientSubscriptionRef, fromUserRef, toUserRef, participantRefs, type);
            this.text = text;
        }

        public TextChatDto(){
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Chat entry that carries a video identifier string as its payload. It is stored unchanged and
     * not validated here.
     */
    public static class VideoChatDto extends BaseTrainerChatDto {
        private String youtubeId;

        public VideoChatDto() {
        }

        public VideoChatDto(String selfRef, String clientSubscriptionRef, String fromUserRef, String toUserRef,
                            List<String> participantRefs, String type, String youtubeId) {
            super(selfRef, clientSubscriptionRef, fromUserRef, toUserRef, participantRefs, type);
            this.youtubeId = youtubeId;
        }

        public String getYoutubeId() {
            return youtubeId;
        }

        public void setYoutubeId(String youtubeId) {
            this.youtubeId = youtubeId;
        }
    }

    /**
     * Chat entry recording a workout-completed value.
     */
    public static class WorkoutCompletedChatDto extends BaseTrainerChatDto {
        /**
         * Primitive int, so it reads 0 rather than null when never set. For example, new
         * WorkoutCompletedChatDto().getWorkoutCompleted() returns 0.
         */
        private int workoutCompleted;

        public WorkoutCompletedChatDto() {
        }

        public WorkoutCompletedChatDto(String selfRef, String clientSubscriptionRef, String fromUserRef, String toUserRef,
                                       List<String> participantRefs, String type, int workoutCompleted) {
            super(selfRef, clientSubscriptionRef, fromUserRef, toUserRef, participantRefs, type);
            this.workoutCompleted = workoutCompleted;
        }

        public int getWorkoutCompleted() {
            return workoutCompleted;
        }

        public void setWorkoutCompleted(int workoutCompleted) {
            this.workoutCompleted = workoutCompleted;
        }
    }

    /**
     * Chat entry whose payload is an image reference string. It is null after the no-argument
     * constructor.
     */
    public static class ImageChatDto extends BaseTrainerChatDto {
        private String imageRef;

        public ImageChatDto() {
        }

        public ImageChatDto(String selfRef, String clientSubscriptionRef, String fromUserRef, String toUserRef,
                            List<String> participantRefs, String type, String imageRef) {
            super(selfRef, clientSubscriptionRef, fromUserRef, toUserRef, participantRefs, type);
            this.imageRef = imageRef;
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }
    }

    /**
     * Chat entry carrying a call duration as an int. No unit is fixed by this code.
     */
    public static class CallDurationLogDto extends BaseTrainerChatDto{
        /**
         * Defaults to 0 when never set. After new CallDurationLogDto(), getCallDuration() returns
         * 0, participantRefs is an empty list, and the inherited string fields are null.
         */
        private int callDuration;

        public CallDurationLogDto() {
        }

        public CallDurationLogDto(String selfRef, String clientSubscriptionRef, String fromUserRef, String toUserRef,
                            List<String> participantRefs, String type, int callDuration) {
            super(selfRef, clientSubscriptionRef, fromUserRef, toUserRef, participantRefs, type);
            this.callDuration = callDuration;
        }

        public int getCallDuration() {
            return callDuration;
        }

        public void setCallDuration(int callDuration) {
            this.callDuration = callDuration;
        }
    }

    /**
     * Chat entry carrying a single yes-or-no flag about a call duration. Its getter uses the
     * is-prefix form usual for booleans.
     */
    public static class CallDurationConfirmationDto extends BaseTrainerChatDto {

        /**
         * Primitive boolean, so an entry built without arguments reports false rather than an
         * absent value. Readers cannot tell "not confirmed" from "never set".
         */
        private boolean callDurationConfirmed;

        public CallDurationConfirmationDto() {
        }

        /**
         * Follows the same pattern as the other entry kinds: the six common values go to the base
         * constructor, then the flag is stored.
         */
        public CallDurationConfirmationDto(String selfRef, String clientSubscriptionRef, String fromUserRef, String toUserRef,
                                  List<String> participantRefs, String type, boolean callDurationConfirmed) {
            super(selfRef, clientSubscriptionRef, fromUserRef, toUserRef, participantRefs, type);
            this.callDurationConfirmed = callDurationConfirmed;
        }

        public boolean isCallDurationConfirmed() {
            return callDurationConfirmed;
        }

        public void setCallDurationConfirmed(boolean callDurationConfirmed) {
            this.callDurationConfirmed = callDurationConfirmed;
        }
    }
}
