/*
 * Holds the program query's answer: Data pairs one Program with a page of its Speakers. Program
 * carries scalar fields plus nested wrappers. Each Fragments wrapper holds a type from the
 * fragment package, so the same shape is shared with other queries. All lists here are non-null,
 * but documents and exhibitorList allow null entries. liveStream, onDemand, preRecorded and
 * roundtable may each be null.
 */
package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.Document
import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.android.coreapi.fragment.LiveStreamComponent
import com.dravono.apps.android.coreapi.fragment.OnDemandComponent
import com.dravono.apps.android.coreapi.fragment.PreRecordedComponent
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.fragment.RedirectEventView
import com.dravono.apps.android.coreapi.fragment.RoundtableComponent

/** One program (session) with everything its details page shows, and its speakers. */
class ProgramQuery {

  data class Data(
    val program: Program,
    val speakers: Speakers
  )

  /**
   * beginsAt and endsAt stay unparsed strings; isBookmarked and canBookmark are separate flags, so
   * a reader checks canBookmark before offering a bookmark.
   */
  data class Program(
    val id: String,
    val event: Event?,
    val title: String,
    val beginsAt: String,
    val endsAt: String,
    val isBookmarked: Boolean,
    val canBookmark: Boolean,
    val bannerUrl: String?,
    val htmlDescription: String?,
    val type: String?,
    val placeName: String?,
    val format: String?,
    val totalAttendees: Int,
    val configuration: Configuration,
    val categories: List<Category>,
    val evaluation: Evaluation?,
    val fields: List<Field>,
    val documents: List<Document1?>,
    val contents: Contents,
    val exhibitorList: List<ExhibitorList?>,
    val linkedPlannings: List<Planning>,
    val similarPlannings: List<Planning>,
    val liveStream: LiveStream?,
    val onDemand: OnDemand?,
    val preRecorded: PreRecorded?,
    val roundtable: Roundtable?,
    val discussions: List<Discussion>
  )

  data class Event(val id: String)

  /**
   * maxSeats is nullable while totalAttendees on Program is not, so code comparing the two must
   * handle a missing limit.
   */
  data class Configuration(val maxSeats: Int?)

  /**
   * color is a nullable string, so a category may come without one.
   */
  data class Category(val name: String, val color: String?)

  data class Evaluation(val grade: Int?, val comment: String?)

  data class Field(val fragments: Fragments) {
    data class Fragments(val fieldUnion: FieldUnion)
  }

  /**
   * A document sits behind two nullable levels: the list entry and the document inside its
   * fragments.
   */
  data class Document1(val fragments: Fragments) {
    data class Fragments(val document: Document?)
  }

  data class Contents(val views: List<View>)

  data class View(val fragments: Fragments) {
    /**
     * Of the program's content views, only the redirect fragment is read, and it may be null.
     */
    data class Fragments(val redirectEventView: RedirectEventView?)
  }

  data class ExhibitorList(val fragments: Fragments) {
    data class Fragments(val basicExhibitorInfo: BasicExhibitorInfo)
  }

  /**
   * Linked and similar plannings share this wrapper around a session's basic info.
   */
  data class Planning(val fragments: Fragments) {
    data class Fragments(val programBasicInfo: ProgramBasicInfo)
  }

  /**
   * Each media kind wraps a non-null component, so once the outer field is non-null the component
   * inside is present.
   */
  data class LiveStream(val fragments: Fragments) {
    data class Fragments(val liveStreamComponent: LiveStreamComponent)
  }

  data class OnDemand(val fragments: Fragments) {
    data class Fragments(val onDemandComponent: OnDemandComponent)
  }

  data class PreRecorded(val fragments: Fragments) {
    data class Fragments(val preRecordedComponent: PreRecordedComponent)
  }

  data class Roundtable(val fragments: Fragments) {
    data class Fragments(val roundtableComponent: RoundtableComponent)
  }

  /** A chat channel where the session is discussed. */
  data class Discussion(val channelId: String, val name: String)

  /**
   * totalCount comes separately from nodes, and nothing here ties it to the list's size.
   */
  data class Speakers(val totalCount: Int, val nodes: List<Node>)

  data class Node(val fragments: Fragments) {
    data class Fragments(val basicEventPersonInfo: BasicEventPersonInfo)
  }
}
