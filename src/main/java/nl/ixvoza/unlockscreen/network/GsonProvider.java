/*
 * Lazily builds one shared Gson that parses List<Question> with QuestionDeserializer and
 * List<Course> with BlockListDeserializer. The type tokens supply the exact parameterized types,
 * so all other types get Gson's default handling.
 */
package nl.ixvoza.unlockscreen.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import nl.ixvoza.unlockscreen.network.parser.BlockListDeserializer;
import nl.ixvoza.unlockscreen.network.parser.QuestionDeserializer;

public class GsonProvider {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            Type questionListType = new QuestionListTypeToken().getType();
            Type courseListType = new CourseListTypeToken().getType();

            gson = new GsonBuilder()
                    .registerTypeAdapter(questionListType, new QuestionDeserializer())
                    .registerTypeAdapter(courseListType, new BlockListDeserializer())
                    .create();
        }
        return gson;
    }

}
