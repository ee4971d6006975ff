/*
 * Builds one Question from each entry of a JSON object's "blocks" array, with no filtering; Gson's
 * deserialize delegates to parseQuestions. Every field is read unconditionally, so each entry must
 * carry all question keys, four answers and a nested "course" object.
 */
package nl.ixvoza.unlockscreen.network.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.ixvoza.unlockscreen.data.model.Answer;
import nl.ixvoza.unlockscreen.data.model.Question;

/**
 * Json {@link Question} deserializer that should
 * create the list of possible questions from the "blocks" array
 */

public class QuestionDeserializer implements JsonDeserializer<List<Question>> {

    @Override
    public List<Question> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseQuestions(json, typeOfT, context);
    }

    public List<Question> parseQuestions(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // The root must be an object holding a "blocks" array. No entry is skipped, so a block
        // lacking any key read below makes get return null and the following getAs call throw.
        JsonArray questionsJsonArray = json.getAsJsonObject().get("blocks").getAsJsonArray();

        List<Question> questions = new ArrayList<>(questionsJsonArray.size());

        for (JsonElement questionJson : questionsJsonArray) {

            JsonObject questionJsonObject = questionJson.getAsJsonObject();

            Question question = new Question();
            question.setId(questionJsonObject.get("block_id").getAsLong());
            // The "correct_answer" integer goes into position, and below the "question" text goes
            // into explanation, so the setter names differ from the JSON keys.
            question.setPosition(questionJsonObject.get("correct_answer").getAsInt());
            question.setDifficulty(questionJsonObject.get("difficulty").getAsInt());
            question.setExplanation(questionJsonObject.get("question").getAsString());

            // Each answer gets a fixed number from 1 to 4 matching its key suffix, so answer1
            // through answer4 keep that order whatever the key order in the JSON.
            question.setAnswer1(new Answer(1, questionJsonObject.get("answer1").getAsString()));
            question.setAnswer2(new Answer(2, questionJsonObject.get("answer2").getAsString()));
            question.setAnswer3(new Answer(3, questionJsonObject.get("answer3").getAsString()));
            question.setAnswer4(new Answer(4, questionJsonObject.get("answer4").getAsString()));

            JsonElement jsonCourse = questionJsonObject.get("course");

            // Only the course's "name" is kept, stored through setText; any other course fields
            // are ignored.
            String courseName = jsonCourse.getAsJsonObject().get("name").getAsString();
            question.setText(courseName);
            questions.add(question);
        }

        return questions;
    }
}
