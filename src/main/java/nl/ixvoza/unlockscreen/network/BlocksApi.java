/*
 * Declares two GET calls on blocks/list. The declared list type decides which Gson deserializer
 * registered in GsonProvider parses the reply: the one for courses or the one for questions.
 */
package nl.ixvoza.unlockscreen.network;

import java.util.List;

import nl.ixvoza.unlockscreen.data.model.Course;
import nl.ixvoza.unlockscreen.data.model.Question;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BlocksApi {

    @GET("blocks/list")
    Call<List<Course>> getBlocks(@Query("template") String template);

    @GET("blocks/list")
    Call<List<Question>> getBlocksWithRelations(@Query("template") String template, @Query("showRelations") int showRelations, @Query("type") String type);

}
