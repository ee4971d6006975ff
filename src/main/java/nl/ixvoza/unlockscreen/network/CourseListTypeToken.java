/*
 * Captures the generic type List<Course> so that Gson can register a deserializer for it.
 */
package nl.ixvoza.unlockscreen.network;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nl.ixvoza.unlockscreen.data.model.Course;

final class CourseListTypeToken extends TypeToken<List<Course>> {
}
