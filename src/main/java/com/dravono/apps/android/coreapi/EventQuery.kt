/*
 * Holds the event query's answer as nested data classes. Data wraps a non-null Core_event, which
 * carries the event's own fields and points to nested types for its configuration, contents,
 * banner, sponsors, address, advertisements, the user's profile and their status. A class named
 * As… holds one concrete kind of a field that can take several kinds. Readers tell the kind by
 * which As… field is non-null. Each Fragments class wraps a type from the fragment package, and
 * the same Address fragment also appears inside the EventPerson fragment.
 */
package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.BadgeEventView
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.ChatroomEventView
import com.dravono.apps.android.coreapi.fragment.EventView
import com.dravono.apps.android.coreapi.fragment.ExhibitorSponsor
import com.dravono.apps.android.coreapi.fragment.ExhibitorsEventView
import com.dravono.apps.android.coreapi.fragment.MapwizeEventView
import com.dravono.apps.android.coreapi.fragment.MyVisitEventView
import com.dravono.apps.android.coreapi.fragment.PeopleListEventView
import com.dravono.apps.android.coreapi.fragment.ProductsEventView
import com.dravono.apps.android.coreapi.fragment.ProgramEventView
import com.dravono.apps.android.coreapi.fragment.RedirectEventView
import com.dravono.apps.android.coreapi.fragment.UrlSponsor
import com.dravono.apps.android.coreapi.type.Core_EventViewsLayout

/**
 * The answer to the event query: an event's home (views, colours, banner, sponsors, place,
 * advertisements) and the signed-in user's profile and status at it.
 */
class EventQuery {
  /**
   * core_event is non-null, so a Data always carries an event, while most fields below it are
   * nullable.
   */
  data class Data(
    val core_event: Core_event
  )

  /**
   * beginsAt and endsAt stay unparsed strings, so ordering or formatting them is left to the code
   * that reads them; latitude and longitude are nullable each on its own.
   */
  data class Core_event(
    val id: String,
    val slug: String?,
    val title: String,
    val htmlDescription: String?,
    val beginsAt: String,
    val endsAt: String,
    val bannerUrl: String?,
    val banner: Banner?,
    val configuration: Configuration,
    val contents: Contents,
    val sponsorsByCategory: List<SponsorsByCategory?>,
    val twitterHashtag: String?,
    val address: Address?,
    val latitude: Double?,
    val longitude: Double?,
    val advertisements: List<Advertisement>?,
    val eventPerson: EventPerson?,
    val userStatus: UserStatus?
  )

  /** The event's colours, as texts such as "#0B6E4F". */
  data class Configuration(
    val primaryColor: String?,
    val buttonsColor: String?,
    val textColor: String?
  )

  /**
   * views is a non-null list that may be empty, while viewsLayout may be null.
   */
  data class Contents(
    val viewsLayout: Core_EventViewsLayout?,
    val views: List<View>
  )

  /** One view of the home: its EventView and the fragment of its kind. */
  data class View(
    val fragments: Fragments
  ) {
    /**
     * A view's kind shows as which of the kind-specific fragments is non-null; the types alone do
     * not stop none or several from being set.
     */
    data class Fragments(
      val eventView: EventView?,
      val badgeEventView: BadgeEventView?,
      val chatroomEventView: ChatroomEventView?,
      val exhibitorsEventView: ExhibitorsEventView?,
      val mapwizeEventView: MapwizeEventView?,
      val myVisitEventView: MyVisitEventView?,
      val peopleListEventView: PeopleListEventView?,
      val programEventView: ProgramEventView?,
      val redirectEventView: RedirectEventView?,
      val productsEventView: ProductsEventView?
    )
  }

  /**
   * banner may be null, and a present banner may still carry no video.
   */
  data class Banner(
    val embeddedVideo: EmbeddedVideo?
  )

  /** The banner's video: one of the three kinds is set. */
  data class EmbeddedVideo(
    val asCore_VimeoEmbeddedVideo: AsCore_VimeoEmbeddedVideo?,
    val asCore_YoutubeEmbeddedVideo: AsCore_YoutubeEmbeddedVideo?,
    val asCore_IframeEmbeddedVideo: AsCore_IframeEmbeddedVideo?
  )

  /**
   * The Vimeo and YouTube kinds give a video id, while the iframe kind gives a source, so a reader
   * picks the field by which kind is set.
   */
  data class AsCore_VimeoEmbeddedVideo(
    val videoId: String
  )

  data class AsCore_YoutubeEmbeddedVideo(
    val videoId: String
  )

  data class AsCore_IframeEmbeddedVideo(
    val iframeSource: String
  )

  /**
   * Both the sponsor list and each entry in it may be null, on top of the nullable entries in
   * sponsorsByCategory, so readers check at each level.
   */
  data class SponsorsByCategory(
    val name: String?,
    val sponsors: List<Sponsor?>?
  )

  data class Sponsor(
    val fragments: Fragments
  ) {
    /**
     * A sponsor is either an exhibitor or a link, told apart by which fragment is non-null.
     */
    data class Fragments(
      val exhibitorSponsor: ExhibitorSponsor?,
      val urlSponsor: UrlSponsor?
    )
  }

  /**
   * The address sits behind two nullable levels, fragments and the address inside it, before
   * street or city can be read.
   */
  data class Address(
    val fragments: Fragments?
  ) {
    data class Fragments(
      val address: com.dravono.apps.android.coreapi.fragment.Address?
    )
  }

  /** An advertisement: one of the two kinds is set, or neither for a kind the app cannot show. */
  data class Advertisement(
    val asCore_RedirectUrlAdvertisement: AsCore_RedirectUrlAdvertisement?,
    val asCore_ExhibitorAdvertisement: AsCore_ExhibitorAdvertisement?
  )

  data class AsCore_RedirectUrlAdvertisement(
    val id: String,
    val imageUrl: String?,
    val redirectUrl: String?
  )

  /**
   * An exhibitor advertisement always carries an exhibitor with its basic info, whereas a redirect
   * advertisement's imageUrl and redirectUrl may both be null.
   */
  data class AsCore_ExhibitorAdvertisement(
    val id: String,
    val imageUrl: String?,
    val exhibitor: Exhibitor
  )

  data class Exhibitor(
    val fragments: Fragments
  ) {
    data class Fragments(
      val basicExhibitorInfo: BasicExhibitorInfo
    )
  }

  /**
   * As with Address, the profile sits behind two nullable levels.
   */
  data class EventPerson(
    val fragments: Fragments?
  ) {
    data class Fragments(
      val eventPerson: com.dravono.apps.android.coreapi.fragment.EventPerson?
    )
  }

  /**
   * Both flags are nullable, so an unknown status stays distinct from false.
   */
  data class UserStatus(
    val isAttending: Boolean?,
    val isFeedFollowed: Boolean?
  )
}
