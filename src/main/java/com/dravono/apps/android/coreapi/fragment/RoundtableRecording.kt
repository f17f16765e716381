/*
 * Converts the GraphQL fragment on Core_RoundtableRecording between Apollo's response reader and
 * writer and a Kotlin data class. Reading (invoke, wrapped by Mapper) and writing (marshaller)
 * both index the shared RESPONSE_FIELDS array by position, so field order there must stay in step
 * with both.
 */
package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.CustomType

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class RoundtableRecording(
  val __typename: String = "Core_RoundtableRecording",
  val id: String,
  val publicUrl: String?,
  val startedAt: String,
  val status: String
) {
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RoundtableRecording.__typename)
      // The cast is needed because writeCustom takes a CustomTypeField, while the array is typed
      // as plain ResponseField.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@RoundtableRecording.id)
      writer.writeString(RESPONSE_FIELDS[2], this@RoundtableRecording.publicUrl)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@RoundtableRecording.startedAt)
      writer.writeString(RESPONSE_FIELDS[4], this@RoundtableRecording.status)
    }

  }

  companion object {
        /**
         * Entries 0 to 4 are addressed by index elsewhere. Only publicUrl is marked nullable
         * (true). id and startedAt are custom scalars held as String.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forString("publicUrl", "publicUrl", null, true, null), ResponseField.forCustomType("startedAt", "startedAt", null, false, CustomType.CORE_DATETIME, null), ResponseField.forString("status", "status", null, false, null))

        /**
         * The query text lists the same five fields as RESPONSE_FIELDS.
         */
        val FRAGMENT_DEFINITION: String = "fragment RoundtableRecording on Core_RoundtableRecording {\n"+"  __typename\n"+"  id\n"+"  publicUrl\n"+"  startedAt\n"+"  status\n"+"}"

        /**
         * Each !! throws NullPointerException if a non-nullable field comes back null. Only
         * publicUrl may be absent.
         */
        operator fun invoke(reader: ResponseReader): RoundtableRecording {
          return RoundtableRecording(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
            publicUrl = reader.readString(RESPONSE_FIELDS[2]),
            startedAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!,
            status = reader.readString(RESPONSE_FIELDS[4])!!
          )
        }

        fun Mapper(): ResponseFieldMapper<RoundtableRecording> = ResponseFieldMapper.invoke { reader ->
          invoke(reader)
        }

      }
}
