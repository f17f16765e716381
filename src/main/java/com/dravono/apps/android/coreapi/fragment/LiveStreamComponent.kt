/*
 * Maps the GraphQL fragment LiveStreamComponent between Apollo response data and Kotlin data
 * classes. Each companion `invoke` reads one level from a ResponseReader, and each `marshaller`
 * writes the same fields back to a writer. The top-level reader descends into Stream through
 * `readObject`. Stream reads its `__typename` and then hands the same reader to Fragments, which
 * parses the EmbeddedVideoUnion fragment. Reads and writes find their fields by index in each
 * level's RESPONSE_FIELDS array, so those indices must stay aligned with the array order.
 */
package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.CustomTypeField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Both timestamps arrive as the CORE_DATETIME custom type and are kept as String; of the five
 * fields, only `availableUntil` may be null.
 */
data class LiveStreamComponent(
  val __typename: String = "Core_LiveStreamComponent",
  val availableAt: String,
  val availableUntil: String?,
  val isPublic: Boolean,
  val stream: Stream
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LiveStreamComponent.__typename)
    // The casts succeed because entries 1 and 2 are built with `forCustomType`, and `writeCustom`
    // needs that subtype.
    writer.writeCustom(RESPONSE_FIELDS[1] as CustomTypeField, availableAt)
    writer.writeCustom(RESPONSE_FIELDS[2] as CustomTypeField, availableUntil)
    writer.writeBoolean(RESPONSE_FIELDS[3], isPublic)
    writer.writeObject(RESPONSE_FIELDS[4], stream.marshaller())
  }

  data class Stream(
    val __typename: String = "Core_EmbeddedVideoUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Stream.__typename)
      // The fragment's fields go into this same writer, so they land beside `__typename` at the
      // Stream level instead of nested under a key.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val embeddedVideoUnion: EmbeddedVideoUnion
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(embeddedVideoUnion.marshaller())
      }

      companion object {
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              embeddedVideoUnion = reader.readFragment<EmbeddedVideoUnion>(RESPONSE_FIELDS[0]) {
                EmbeddedVideoUnion(it)
              }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

      }
    }

    companion object {
      /**
       * `__typename` is read first, then the same reader is passed to Fragments for the fragment
       * spread.
       */
      operator fun invoke(reader: ResponseReader): Stream {
        return Stream(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<Stream> = ResponseFieldMapper { invoke(it) }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }
  }

  companion object {
    /**
     * Holds the query text that the reader and marshaller mirror; it spreads
     * `...EmbeddedVideoUnion`, so that fragment's definition has to accompany this one in a
     * GraphQL document.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment LiveStreamComponent on Core_LiveStreamComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  stream {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}"
    /**
     * Every field except `availableUntil` goes through `!!`, so any of those arriving null throws
     * NullPointerException.
     */
    operator fun invoke(reader: ResponseReader): LiveStreamComponent {
      return LiveStreamComponent(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          availableAt = reader.readCustomType<String>(RESPONSE_FIELDS[1] as CustomTypeField)!!,
          availableUntil = reader.readCustomType<String>(RESPONSE_FIELDS[2] as CustomTypeField),
          isPublic = reader.readBoolean(RESPONSE_FIELDS[3])!!,
          stream = reader.readObject<Stream>(RESPONSE_FIELDS[4]) { Stream(it) }!!
      )
    }

    fun Mapper(): ResponseFieldMapper<LiveStreamComponent> = ResponseFieldMapper { invoke(it) }

    /**
     * Index order here is what `invoke` and `marshaller` depend on, for example index 4 is
     * `stream`; only `availableUntil` is marked optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
    ResponseField.forCustomType("availableAt", "availableAt", null, false, CustomType.CORE_DATETIME, null),
    ResponseField.forCustomType("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME, null),
    ResponseField.forBoolean("isPublic", "isPublic", null, false, null),
    ResponseField.forObject("stream", "stream", null, false, null)
    )
  }
}
