/*
 * Reads and writes an embedded video's __typename through the response reader and marshaller.
 * RESPONSE_FIELDS lists only __typename, so invoke leaves videoId at its null default and
 * marshaller writes only the type name.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class EmbeddedVideoUnion(
  val __typename: String,
  /** The video's id in its player (YouTube, Vimeo), or an iframe video's source. */
  val videoId: String? = null
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@EmbeddedVideoUnion.__typename)
  }

  companion object {
    /**
     * The !! throws NullPointerException when the reader gives no __typename.
     */
    operator fun invoke(reader: ResponseReader): EmbeddedVideoUnion {
      return EmbeddedVideoUnion(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!
      )
    }

    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null)
    )
  }
}
