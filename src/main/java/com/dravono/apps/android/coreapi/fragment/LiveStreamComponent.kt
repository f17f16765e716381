package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.CustomType
import g.a.a.i.p_2 as ResponseField
import g.a.a.i.p_2.d as CustomTypeField
import g.a.a.i.u.m_2 as ResponseFieldMapper
import g.a.a.i.u.n_2 as ResponseFieldMarshaller
import g.a.a.i.u.o_2 as ResponseReader

data class LiveStreamComponent(
  val __typename: String = "Core_LiveStreamComponent",
  val availableAt: String,
  val availableUntil: String?,
  val isPublic: Boolean,
  val stream: Stream
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.f(RESPONSE_FIELDS[0], this@LiveStreamComponent.__typename)
    writer.b(RESPONSE_FIELDS[1] as CustomTypeField, availableAt)
    writer.b(RESPONSE_FIELDS[2] as CustomTypeField, availableUntil)
    writer.e(RESPONSE_FIELDS[3], isPublic)
    writer.c(RESPONSE_FIELDS[4], stream.marshaller())
  }

  data class Stream(
    val __typename: String = "Core_EmbeddedVideoUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.f(RESPONSE_FIELDS[0], this@Stream.__typename)
      // Writes into the same writer, mirroring how invoke reads the fragment.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val embeddedVideoUnion: EmbeddedVideoUnion
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.g(embeddedVideoUnion.marshaller())
      }

      companion object {
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              embeddedVideoUnion = reader.b<EmbeddedVideoUnion>(RESPONSE_FIELDS[0]) {
                EmbeddedVideoUnion(it)
              }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.e("__typename", "__typename", null)
        )

      }
    }

    companion object {
      /**
       * Fragments reads from the same reader as Stream because the fields of the
       * ...EmbeddedVideoUnion spread sit beside stream's __typename, not in a nested object.
       */
      operator fun invoke(reader: ResponseReader): Stream {
        return Stream(
            __typename = reader.j(RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<Stream> = ResponseFieldMapper { invoke(it) }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.i("__typename", "__typename", null, false, null),
      ResponseField.i("__typename", "__typename", null, false, null)
      )
    }
  }

  companion object {
    val FRAGMENT_DEFINITION: String =
        "fragment LiveStreamComponent on Core_LiveStreamComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  stream {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}"
    /**
     * Every field except availableUntil is declared non-null, so a missing value throws
     * NullPointerException from !! instead of producing a partial object.
     */
    operator fun invoke(reader: ResponseReader): LiveStreamComponent {
      return LiveStreamComponent(
          __typename = reader.j(RESPONSE_FIELDS[0])!!,
          availableAt = reader.c<String>(RESPONSE_FIELDS[1] as CustomTypeField)!!,
          availableUntil = reader.c<String>(RESPONSE_FIELDS[2] as CustomTypeField),
          isPublic = reader.h(RESPONSE_FIELDS[3])!!,
          stream = reader.d<Stream>(RESPONSE_FIELDS[4]) { Stream(it) }!!
      )
    }

    fun Mapper(): ResponseFieldMapper<LiveStreamComponent> = ResponseFieldMapper { invoke(it) }

    /**
     * The position of each entry is the index that invoke and marshaller use, so reordering breaks
     * both. availableAt and availableUntil are declared as CORE_DATETIME custom-type fields, which
     * is why those two are cast to CustomTypeField. Keep this list in step with
     * FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.i("__typename", "__typename", null, false, null),
    ResponseField.b("availableAt", "availableAt", null, false, CustomType.CORE_DATETIME, null),
    ResponseField.b("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME, null),
    ResponseField.a("isPublic", "isPublic", null, false, null),
    ResponseField.h("stream", "stream", null, false, null)
    )
  }
}
