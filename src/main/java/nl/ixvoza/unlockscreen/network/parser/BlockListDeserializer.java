/*
 * Turns a JSON object's "blocks" array into a list of Course entries, each built from a block's
 * "block_id" and "name". Gson calls deserialize, which hands off to parseBlocks.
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

import nl.ixvoza.unlockscreen.data.model.Course;

/**
 * Json {@link Course} deserializer that should
 * create the list of possible Courses from the "blocks" array
 */

public class BlockListDeserializer implements JsonDeserializer<List<Course>> {

    @Override
    public List<Course> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseBlocks(json, typeOfT, context);
    }

    public List<Course> parseBlocks(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        JsonArray blocksJsonArray = json.getAsJsonObject().get("blocks").getAsJsonArray();
        // Capacity is the full array size, but the loop may stop early, so the result can be
        // shorter. An empty array yields an empty list.
        List<Course> blocks = new ArrayList<>(blocksJsonArray.size());

        for (JsonElement blockJson : blocksJsonArray) {
            JsonObject blockJsonObject = blockJson.getAsJsonObject();
            // Entries are read in order, so course blocks after the first question-bearing one are
            // never returned; for example, blocks [course, course, question, course] give two
            // courses.
            if (blockJsonObject.has("question") ||
                    blockJsonObject.has("correct_answer")) {
                //Stop at the first entry that carries question data
                break;
            }

            // If "block_id" or "name" is missing, Gson's get returns null and the getAs call
            // throws, which ends the whole parse.
            blocks.add(new Course(blockJsonObject.get("block_id").getAsLong(),
                    blockJsonObject.get("name").getAsString()));
        }
        return blocks;
    }
}
