/*
 * Checks the selfRef rules that each DTO's validate applies for an HTTP method, the extra field
 * checks that the event and exercise DTOs add, and how Gson writes and reads a topics collection.
 * validate signals a breach with IllegalArgumentException, and any call that returns normally
 * counts as passing. The helpers only set the self reference and wrap the expected throw.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.HttpMethod;
import com.fizzbuzz.vroom.dto.SimpleDto;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The validate rules of the DTO base and of the DTOs that add their own, and the JSON shape of a
 * collection.
 */
public class DtoRulesTest {

    private static final String REF = "http://localhost/v1/things/1";

    /**
     * Returns the same DTO it was given, so a self reference can be set inside an expression.
     */
    private static <T extends SimpleDto> T withRef(T dto, String selfRef) {
        dto.setSelfRef(selfRef);
        return dto;
    }

    /**
     * Only IllegalArgumentException counts here; any other exception type fails the test.
     */
    private static void assertRejected(SimpleDto dto, HttpMethod method) {
        assertThrows(IllegalArgumentException.class, () -> dto.validate(method));
    }

    @Test
    public void baseRulesTieSelfRefToTheMethod() {
        // TrainingProgramDto adds nothing, so it shows the base rules alone.
        assertRejected(withRef(new TrainingProgramDto(), REF), HttpMethod.POST);
        // POST rejects a selfRef that is set, while PUT and DELETE reject one that is missing.
        assertRejected(new TrainingProgramDto(), HttpMethod.PUT);
        assertRejected(new TrainingProgramDto(), HttpMethod.DELETE);

        new TrainingProgramDto().validate(HttpMethod.POST);
        withRef(new TrainingProgramDto(), REF).validate(HttpMethod.PUT);
        withRef(new TrainingProgramDto(), REF).validate(HttpMethod.DELETE);
        // GET is accepted without a selfRef.
        new TrainingProgramDto().validate(HttpMethod.GET);
    }

    @Test
    public void eventCostMustBeAParseableAmountOfItsCurrency() {
        EventDto event = new EventDto();
        // No currency code before the amount.
        event.setCost("25 dollars");
        assertRejected(event, HttpMethod.POST);
        // Three decimal places, one more than the two that USD allows.
        event.setCost("USD 25.001");
        assertRejected(event, HttpMethod.POST);
        // JPY takes no fraction digits, so any fractional amount is rejected.
        event.setCost("JPY 10.5");
        assertRejected(event, HttpMethod.POST);

        // A currency code, a space, then an amount with USD's two decimals passes.
        event.setCost("USD 25.00");
        event.validate(HttpMethod.POST);
    }

    @Test
    public void eventBaseCheckFailsBeforeTheCostCheck() {
        // Both the selfRef on POST and the cost are invalid; the message naming selfRef shows that
        // the base check runs first.
        EventDto event = withRef(new EventDto(), REF);
        event.setCost("not money");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> event.validate(HttpMethod.POST));
        assertTrue(e.getMessage(), e.getMessage().contains("selfRef"));
    }

    @Test
    public void exerciseVideoIdMustBeABareYouTubeId() {
        ExerciseDto exercise = new ExerciseDto();
        // A full watch URL is rejected; only the id itself is accepted.
        exercise.setYouTubeVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        assertRejected(exercise, HttpMethod.POST);
        // Ten characters, one fewer than the eleven of the id accepted below.
        exercise.setYouTubeVideoId("dQw4w9WgXc");
        assertRejected(exercise, HttpMethod.POST);
        // The base rule still applies here: PUT without a selfRef fails.
        assertRejected(new ExerciseDto(), HttpMethod.PUT);

        exercise.setYouTubeVideoId("dQw4w9WgXcQ");
        exercise.validate(HttpMethod.POST);
        // An exercise with no video id at all passes, so the field is optional.
        new ExerciseDto().validate(HttpMethod.POST);
    }

    @Test
    public void collectionKeepsSelfRefAndElementsThroughGson() {
        Gson gson = new Gson();
        // The TopicDto arguments are selfRef, name, image ref and icon ref, in the order the
        // assertions below read them back.
        TopicsDto topics = new TopicsDto("http://localhost/v1/topics/", Arrays.asList(
                new TopicDto("http://localhost/v1/topics/1", "Legs", "http://localhost/i/1", "http://localhost/c/1"),
                new TopicDto("http://localhost/v1/topics/2", "Core", "http://localhost/i/2", "http://localhost/c/2")));

        // The JSON holds the collection's self reference under selfRef and its list under
        // elements.
        JsonObject json = gson.toJsonTree(topics).getAsJsonObject();
        assertEquals("http://localhost/v1/topics/", json.get("selfRef").getAsString());
        assertEquals(2, json.getAsJsonArray("elements").size());

        // The round trip through a JSON string checks that Gson rebuilds both the collection and
        // each element's fields.
        TopicsDto back = gson.fromJson(gson.toJson(topics), TopicsDto.class);
        assertEquals(topics.getSelfRef(), back.getSelfRef());
        assertEquals(2, back.getElements().size());
        TopicDto second = back.getElements().get(1);
        assertEquals("http://localhost/v1/topics/2", second.getSelfRef());
        assertEquals("Core", second.getName());
        assertEquals("http://localhost/i/2", second.getImageRef());
        assertEquals("http://localhost/c/2", second.getIconRef());
    }
}
