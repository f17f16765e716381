/*
 * Maps two custom GraphQL scalars to the types Apollo uses: ID to kotlin.String and Core_DateTime
 * to kotlin.Any.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  },

  CORE_DATETIME {
    override fun typeName(): String = "Core_DateTime"

    override fun className(): String = "kotlin.Any"
  }
}
