/*
 * Each nested data class mirrors the shape of one field of a program, so a list row reads
 * everything it shows from this one object. Attendees and Aggregation reach shared top-level types
 * through an extra Fragments layer. An attendee count is read as
 * attendees?.pageInfo?.fragments?.pageInfo?.totalEdges. speakerList and its entries may be null.
 * exhibitorList itself may not be null, though its entries may.
 */
package com.dravono.apps.android.coreapi.fragment

/** A program (session) as a program list shows it. */
data class ProgramBasicInfo(
  val id: String,
  val event: Event1?,
  val title: String,
  val beginsAt: String,
  val endsAt: String,
  val isBookmarked: Boolean,
  val categories: List<Category>,
  val placeName: String?,
  val type: String?,
  val speakerList: List<SpeakerList?>?,
  val exhibitorList: List<ExhibitorList?>,
  val configuration: Configuration,
  val attendees: Attendees?,
  val canBookmark: Boolean,
  val preRecorded: EmbeddedVideoUnion?,
  val onDemand: EmbeddedVideoUnion?,
  val liveStream: LiveStreamComponent?,
  val aggregation: Aggregation?,
  val htmlDescription: String?,
  val bannerUrl: String?,
  val format: String?
) {
  /**
   * Same single id as Event below, but a separate type, so the program's event and an exhibitor's
   * event can't be passed for each other.
   */
  data class Event1(
    val id: String
  )

  data class Category(
    val value: String,
    val color: String?
  )

  /**
   * asCore_PublicPersonInterface may be null, and then the entry gives no first or last name.
   */
  data class SpeakerList(
    val asCore_PublicPersonInterface: AsCore_PublicPersonInterface?
  )

  data class AsCore_PublicPersonInterface(
    val firstName: String,
    val lastName: String
  )

  data class ExhibitorList(
    val _id: String,
    val event: Event,
    val name: String,
    val logoUrl: String?
  )

  data class Event(
    val id: String
  )

  /**
   * maxSeats may be null, so readers must handle a missing limit.
   */
  data class Configuration(
    val maxSeats: Int?
  )

  data class Attendees(
    val pageInfo: PageInfo?
  )

  /**
   * This class shadows the top-level PageInfo, so Fragments names the shared type by its full
   * package.
   */
  data class PageInfo(
    val fragments: Fragments
  ) {
    data class Fragments(
      val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    )
  }

  /**
   * The same shadowing as PageInfo applies, so the shared Aggregation is named by its full
   * package.
   */
  data class Aggregation(
    val fragments: Fragments
  ) {
    data class Fragments(
      val aggregation: com.dravono.apps.android.coreapi.fragment.Aggregation
    )
  }
}
