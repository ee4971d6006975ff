/*
 * Captures the generic type List<Question> so that Gson can register a deserializer for it.
 */
package nl.ixvoza.unlockscreen.network;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nl.ixvoza.unlockscreen.data.model.Question;

final class QuestionListTypeToken extends TypeToken<List<Question>> {
}
