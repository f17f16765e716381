/*
 * Carries one count, totalEdges, read by ProgramBasicInfo through Attendees.
 */
package com.dravono.apps.android.coreapi.fragment

data class PageInfo(
  val totalEdges: Int
)
