/*
 * Wraps a tag service in a Retrofit client built from the injected OkHttp client, Moshi and
 * tagsBaseUrl. Reads come from a seller listing and from an admin listing keyed by string. Create
 * and delete target one number through the swishNbr path segment. Each override forwards straight
 * to its endpoint with no mapping, so Retrofit's HTTP and parsing exceptions reach the caller
 * unchanged.
 */
package se.valreria.business.repository.datasources

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import se.valreria.business.repository.model.CreateTagBody
import se.valreria.business.repository.model.ServerConfig
import se.valreria.business.repository.model.Tag

class DefaultTagsDataSource(okHttpClient: OkHttpClient, serverConfig: ServerConfig, moshi: Moshi) :
    TagsDataSource {
    private interface TagsApi {
        @GET("seller/tags")
        suspend fun getTags(): List<Tag>

        /**
         * Path values bind by annotation name, not by parameter order, so the first argument fills
         * {id} and the second fills {swishNbr}.
         */
        @DELETE("admin/tags/{swishNbr}/{id}")
        suspend fun deleteTag(
            @Path("id") tagId: String,
            @Path("swishNbr") swishNumber: String,
        )

        @POST("admin/tags/{swishNbr}")
        suspend fun createTag(
            @Body body: CreateTagBody,
            @Path("swishNbr") swishNumber: String,
        )

        @GET("admin/tags")
        suspend fun getTagsMap(): Map<String, List<Tag>>
    }

    private val api: TagsApi =
        Retrofit
            .Builder()
            .callFactory(okHttpClient)
            .baseUrl(serverConfig.tagsBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(TagsApi::class.java)

    override suspend fun fetchTags(): List<Tag> {
        return api.getTags()
    }

    override suspend fun deleteTag(
        tagId: String,
        swishNumber: String,
    ) {
        api.deleteTag(tagId, swishNumber)
    }

    override suspend fun createTag(
        tag: CreateTagBody,
        swishNumber: String,
    ) {
        api.createTag(tag, swishNumber)
    }

    override suspend fun fetchTagsMap(): Map<String, List<Tag>> {
        return api.getTagsMap()
    }
}
