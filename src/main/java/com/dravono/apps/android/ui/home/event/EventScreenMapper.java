/*
 * Turns a fetched event query result into the ordered list of home-screen items, paired with the
 * coloring that screen should use. buildScreen drives the whole mapping. It picks a grid or list
 * layout and derives the coloring through buildAppColoring, falling back to the manager's default.
 * It then maps each configured view through buildView, chooses a banner video, groups sponsors via
 * buildSponsor, and adds tweet, location and header data. The coloring manager is shared state:
 * buildAppColoring saves the resolved coloring into it, and buildView resolves each view's colour
 * through it again. Sections the data lacks are dropped, so the result keeps the banner, sponsors,
 * tweets, header order but may be shorter.
 */
package com.dravono.apps.android.ui.home.event;

import android.graphics.Color;

import com.dravono.apps.android.coreapi.EventQuery;
import com.dravono.apps.android.coreapi.fragment.Address;
import com.dravono.apps.android.coreapi.fragment.BadgeEventView;
import com.dravono.apps.android.coreapi.fragment.ChatroomEventView;
import com.dravono.apps.android.coreapi.fragment.EventView;
import com.dravono.apps.android.coreapi.fragment.ExhibitorSponsor;
import com.dravono.apps.android.coreapi.fragment.MapwizeEventView;
import com.dravono.apps.android.coreapi.fragment.MyVisitEventView;
import com.dravono.apps.android.coreapi.fragment.ProductCategory;
import com.dravono.apps.android.coreapi.fragment.ProductsEventView;
import com.dravono.apps.android.coreapi.fragment.ProgramEventView;
import com.dravono.apps.android.coreapi.fragment.RedirectEventView;
import com.dravono.apps.android.coreapi.fragment.Sponsor;
import com.dravono.apps.android.coreapi.fragment.UrlSponsor;
import com.dravono.apps.android.coreapi.type.Core_BadgeTypeEnum;
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode;
import com.dravono.apps.android.coreapi.type.Core_EventViewsLayout;
import com.dravono.apps.android.coreapi.type.Core_MyVisitTab;
import com.dravono.apps.android.coreapi.type.Core_RedirectUrlOpenAsEnum;
import com.dravono.apps.android.coreapi.type.Core_SponsorModeEnum;
import com.dravono.apps.android.ui.home.event.items.BadgeItem;
import com.dravono.apps.android.ui.home.event.items.BannerItem;
import com.dravono.apps.android.ui.home.event.items.ChatroomItem;
import com.dravono.apps.android.ui.home.event.items.EventHeaderItem;
import com.dravono.apps.android.ui.home.event.items.EventItemView;
import com.dravono.apps.android.ui.home.event.items.EventListItem;
import com.dravono.apps.android.ui.home.event.items.ExhibitorsItem;
import com.dravono.apps.android.ui.home.event.items.LocationItem;
import com.dravono.apps.android.ui.home.event.items.MapwizeItem;
import com.dravono.apps.android.ui.home.event.items.MyVisitItem;
import com.dravono.apps.android.ui.home.event.items.PeopleListItem;
import com.dravono.apps.android.ui.home.event.items.ProductsItem;
import com.dravono.apps.android.ui.home.event.items.ProgramItem;
import com.dravono.apps.android.ui.home.event.items.RedirectItem;
import com.dravono.apps.android.ui.home.event.items.SponsorCategoryItem;
import com.dravono.apps.android.ui.home.event.items.SponsorItem;
import com.dravono.apps.android.ui.home.event.items.SponsorsListItem;
import com.dravono.apps.android.ui.home.event.items.TweetsSection;
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig;
import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.data.model.AppConfig;
import com.dravono.apps.core.data.model.event.EventData;
import com.dravono.apps.core.data.model.twitter.Tweet;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;
import com.dravono.apps.core.ui.model.PlayerType;
import com.dravono.apps.core.ui.utils.AddressUtils;
import com.dravono.apps.core.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import shared.app.android.base.date.DateUtils;
import lib.core.app.shared.ui.theme.coloring.AppColoringManager;
import design.ui.app.core.theme.resources.coloring.Coloring;
import shared.app.android.base.utils.TextUtils;
import app.modules.core.base.common.logging.ErrorLogger;

/**
 * Holds only the two injected managers; every output is built fresh from the EventData passed to
 * buildScreen.
 */
public final class EventScreenMapper {
    private final PreferencesManager preferencesManager;
    private final AppColoringManager appColoringManager;

    /**
     * Both dependencies are checked at construction, so a null argument fails here rather than
     * later inside a mapping call.
     */
    public EventScreenMapper(PreferencesManager preferencesManager, AppColoringManager appColoringManager) {
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        Intrinsics.checkNotNullParameter(appColoringManager, "appColoringManager");
        this.preferencesManager = preferencesManager;
        this.appColoringManager = appColoringManager;
    }

    /**
     * Parses the configured primary, buttons and text colours, passes them through the manager's
     * resolve, and persists the result with save. Any Throwable in parsing, resolving or saving is
     * caught, for example the IllegalArgumentException Color.parseColor throws on a malformed
     * colour string, so one bad colour never aborts the screen.
     */
    private final Coloring buildAppColoring(EventQuery.Data data) {
        EventQuery.Configuration configuration = data.getCore_event().getConfiguration();
        Object result;
        try {
            Coloring coloring = new Coloring(
                    Color.parseColor(configuration.getPrimaryColor()),
                    Color.parseColor(configuration.getButtonsColor()),
                    Color.parseColor(configuration.getTextColor())
            );
            Coloring resolve = this.appColoringManager.resolve(coloring);
            result = resolve;
            // The result is assigned before save runs; if save throws, the catch overwrites it
            // with a failure, so the method returns null even though resolve succeeded.
            appColoringManager.save(resolve);
        } catch (Throwable e) {
            // Wrapping the throwable as a Result.Failure lets the single instanceof check below
            // tell failure apart from a real Coloring held in the same Object variable.
            result = ResultKt.createFailure(e);
        }
        // Unparsable colours give null, so the caller falls back to the default coloring
        return (Coloring) (result instanceof Result.Failure ? null : result);
    }

    /**
     * Maps one configured view to a typed item, or returns null when the view has no EventView
     * fragment or carries none of the recognised kind fragments. Every item shares the same id,
     * name, colour and image, taken from the EventView; only the kind-specific extra argument
     * differs.
     */
    private final EventItemView buildView(EventQuery.View view, Coloring defaultColoring, EventLayout layout) {
        EventItemView eventItemView;
        EventView eventView = view.getFragments().getEventView();
        EventItemView buildView;
        if (eventView != null) {
            // The coloring passed in is resolved again for each view, so a view's fallback colour
            // is the resolved primary colour rather than the raw one.
            Coloring appColoring = appColoringManager.resolve(defaultColoring);
            String color = eventView.getColor();
            int primaryColor = appColoring.getPrimaryColor();
            // The view's own colour wins, with the primary colour as the parse fallback; only LIST
            // layout also runs the result through adjustForList. For example, a view with no
            // colour gets the primary colour unchanged in GRID, but adjustForList(primary) in
            // LIST.
            int resolvedColor = (layout == EventLayout.LIST) ?
                    appColoringManager.adjustForList(color != null ?
                            ViewUtils.parseColor(color, primaryColor) :
                            primaryColor) :
                    (color != null ?
                            ViewUtils.parseColor(color, primaryColor) :
                            primaryColor);

            String eventName = eventView.getName();
            // A missing name becomes an empty string, so item constructors never receive a null
            // name.
            String name = eventName != null ? eventName : "";
            // List rows show the small icon and grid tiles the background image, so the same view
            // can show different artwork depending on layout.
            String imgUrl = layout == EventLayout.LIST ? eventView.getIconUrl() : eventView.getBackgroundImageUrl();

            // The first fragment present decides the kind of item
            BadgeEventView badgeEventView = view.getFragments().getBadgeEventView();
            if (badgeEventView != null) {
                // A FILE badge becomes a RedirectItem to the badge URL with the same true flag
                // that a NEW_TAB redirect gets, so it behaves like an external redirect instead of
                // opening as a badge.
                if (badgeEventView.getBadgeType() == Core_BadgeTypeEnum.FILE) {
                    eventItemView = new RedirectItem(eventView.getId(), name, resolvedColor, imgUrl, badgeEventView.getBadgeUrl(), true);
                } else {
                    eventItemView = new BadgeItem(eventView.getId(), name, resolvedColor, imgUrl, badgeEventView.getBadgeUrl());
                }
            } else {
                // Resetting to null here is what lets the later checks run when the view is
                // neither a badge nor a chatroom.
                eventItemView = null;
                ChatroomEventView chatroomEventView = view.getFragments().getChatroomEventView();
                if (chatroomEventView != null) {
                    eventItemView = new ChatroomItem(eventView.getId(), name, resolvedColor, imgUrl, chatroomEventView.getChannels());
                }
            }

            if (eventItemView == null) {
                if (view.getFragments().getExhibitorsEventView() != null) {
                    eventItemView = new ExhibitorsItem(eventView.getId(), name, resolvedColor, imgUrl);
                }
            }

            if (eventItemView == null) {
                MapwizeEventView mapwizeEventView = view.getFragments().getMapwizeEventView();
                if (mapwizeEventView != null) {
                    eventItemView = new MapwizeItem(eventView.getId(), name, resolvedColor, imgUrl, mapwizeEventView.getVenueId());
                }
            }

            if (eventItemView == null) {
                MyVisitEventView myVisitEventView = view.getFragments().getMyVisitEventView();
                if (myVisitEventView != null) {
                    // Each server tab is converted with fromTab; tabs it cannot map come back null
                    // and are dropped, so the config may hold fewer tabs than were sent, or none
                    // at all.
                    Iterable visitTabs = myVisitEventView.getTabs();
                    Collection tabTypes = new ArrayList();
                    for (Object element : visitTabs) {
                        MyVisitTabType tabType = MyVisitTabType.Companion.fromTab((Core_MyVisitTab) element);
                        if (tabType != null) {
                            tabTypes.add(tabType);
                        }
                    }
                    List tabs = (List) tabTypes;
                    MyVisitsConfig config = new MyVisitsConfig(tabs);
                    eventItemView = new MyVisitItem(eventView.getId(), name, resolvedColor, imgUrl, config);
                }
            }

            if (eventItemView == null) {
                if (view.getFragments().getPeopleListEventView() != null) {
                    eventItemView = new PeopleListItem(eventView.getId(), name, resolvedColor, imgUrl);
                }
            }

            if (eventItemView == null) {
                ProgramEventView programEventView = view.getFragments().getProgramEventView();
                if (programEventView != null) {
                    // The flag is true only for the LIVE display mode; every other mode gives
                    // false.
                    eventItemView = new ProgramItem(eventView.getId(), name, resolvedColor, imgUrl, programEventView.getDisplayMode() == Core_EventPlanningListViewDisplayMode.LIVE);
                }
            }

            if (eventItemView == null) {
                RedirectEventView redirectEventView = view.getFragments().getRedirectEventView();
                if (redirectEventView != null) {
                    // The flag is true only when the URL should open in a new tab; any other
                    // open-as value gives false.
                    eventItemView = new RedirectItem(eventView.getId(), name, resolvedColor, imgUrl, redirectEventView.getRedirectUrl(), redirectEventView.getRedirectUrlOpenAs() == Core_RedirectUrlOpenAsEnum.NEW_TAB ? true : false);
                }
            }

            if (eventItemView == null) {
                // categoryId stays null unless the category resolves to a product category
                // fragment, and a ProductsItem is still built in that case, just with a null
                // category id.
                String categoryId = null;
                ProductsEventView productsEventView = view.getFragments().getProductsEventView();
                if (productsEventView != null) {
                    ProductsEventView.AsCore_ProductCategory asCore_ProductCategory = productsEventView.getCategory().getAsCore_ProductCategory();
                    if (asCore_ProductCategory != null) {
                        ProductsEventView.AsCore_ProductCategory.Fragments fragments = asCore_ProductCategory.getFragments();
                        if (fragments != null) {
                            ProductCategory productCategory = fragments.getProductCategory();
                            if (productCategory != null) {
                                categoryId = productCategory.getId();
                            }
                        }
                    }
                    eventItemView = new ProductsItem(eventView.getId(), categoryId, name, resolvedColor, imgUrl);
                }
            }
            buildView = eventItemView;
        } else {
            buildView = null;
        }
        return buildView;
    }

    /**
     * Builds one sponsor tile. The shared Sponsor fragment is read from the exhibitor sponsor
     * first and from the URL sponsor second. Without either, the result is null. A sponsor with a
     * null id is logged and also gives null, so the caller's list silently skips it.
     */
    private final SponsorItem buildSponsor(EventQuery.Sponsor sponsor, String eventId) {
        SponsorItem sponsorItem;
        ExhibitorSponsor.Redirect redirect;
        ExhibitorSponsor exhibitorSponsor = sponsor.getFragments().getExhibitorSponsor();
        Sponsor sponsorFragment = null;
        ExhibitorSponsor.Fragments fragments2;
        if (exhibitorSponsor != null && (fragments2 = exhibitorSponsor.getFragments()) != null) {
            sponsorFragment = fragments2.getSponsor();
        }
        if (sponsorFragment == null) {
            UrlSponsor urlSponsor = sponsor.getFragments().getUrlSponsor();
            UrlSponsor.Fragments fragments3;
            if (urlSponsor != null && (fragments3 = urlSponsor.getFragments()) != null) {
                sponsorFragment = fragments3.getSponsor();
            } else {
                sponsorFragment = null;
            }
        }

        if (sponsorFragment != null) {
            String sponsorId = sponsorFragment.getId();
            if (sponsorId == null) {
                ErrorLogger.log("Sponsor with the id==null! " + sponsorFragment);
                return null;
            }

            UrlSponsor urlSponsor = sponsor.getFragments().getUrlSponsor();
            // Only URL sponsors supply an external link; exhibitor-only sponsors get a null URL
            // here.
            String externalUrl = urlSponsor != null ? urlSponsor.getExternalUrl() : null;
            String sponsorUrl = externalUrl;
            ExhibitorSponsor exhibitorSponsor2 = sponsor.getFragments().getExhibitorSponsor();
            // The resource id comes only from an exhibitor sponsor's redirect; otherwise null is
            // passed, so tapping is limited to the external URL if any. In both branches the
            // full-width flag is true only for FULL_WIDTH mode.
            if (exhibitorSponsor2 != null && (redirect = exhibitorSponsor2.getRedirect()) != null) {
                String resourceId = redirect.getResourceId();
                sponsorItem = new SponsorItem(sponsorId, sponsorFragment.getName(), eventId, resourceId, sponsorFragment.getLogoUrl(), sponsorUrl, sponsorFragment.getMode() == Core_SponsorModeEnum.FULL_WIDTH);
            } else {
                sponsorItem = new SponsorItem(sponsorId, sponsorFragment.getName(), eventId, null, sponsorFragment.getLogoUrl(), sponsorUrl, sponsorFragment.getMode() == Core_SponsorModeEnum.FULL_WIDTH);
            }
        } else {
            sponsorItem = null;
        }
        return sponsorItem;
    }

    /**
     * Produces the screen items together with the coloring used to tint them, so the caller can
     * apply the same colours to the rest of the screen.
     */
    public final Pair<List<EventListItem>, Coloring> buildScreen(EventData data) {
        VideoStream videoStream;
        Intrinsics.checkNotNullParameter(data, "data");
        EventQuery.Core_event event = data.getData().getCore_event();
        Coloring appColoring;
        // Only GRID selects grid; any other value, including a missing one, gives the list layout.
        EventLayout eventLayout = event.getContents().getViewsLayout() == Core_EventViewsLayout.GRID ? EventLayout.GRID : EventLayout.LIST;
        // Colours must be settled before the views are mapped, because every view colour is
        // derived from this coloring.
        appColoring = buildAppColoring(data.getData());
        if (appColoring == null) {
            appColoring = this.appColoringManager.getDefault();
        }
        Iterable eventViews = event.getContents().getViews();
        Collection viewItems = new ArrayList();
        // Views that map to null are filtered out while the server's order of the rest is kept.
        for (Object element : eventViews) {
            EventItemView viewItem = buildView((EventQuery.View) element, appColoring, eventLayout);
            if (viewItem != null) {
                viewItems.add(viewItem);
            }
        }
        List views = (List) viewItems;

        EventQuery.Banner banner = event.getBanner();
        EventQuery.EmbeddedVideo embeddedVideo;
        EventQuery.AsCore_VimeoEmbeddedVideo asCore_VimeoEmbeddedVideo;
        // Vimeo is checked first; the YouTube and iframe checks below run regardless and overwrite
        // videoStream when they match.
        if (banner != null && (embeddedVideo = banner.getEmbeddedVideo()) != null
                && (asCore_VimeoEmbeddedVideo = embeddedVideo.getAsCore_VimeoEmbeddedVideo()) != null) {
            String videoId = asCore_VimeoEmbeddedVideo.getVideoId();
            PlayerType playerType = PlayerType.VIMEO;
            AppConfig appConfig = this.preferencesManager.getAppConfig();
            String appWebDomain;
            // The web domain comes from the stored app config when both config and domain exist;
            // otherwise the player type's own default domain is used. The same fallback repeats
            // for each player type.
            if (appConfig == null || (appWebDomain = appConfig.getAppWebDomain()) == null) {
                appWebDomain = playerType.getDefaultDomain();
            }
            videoStream = new VideoStream(videoId, null, null, false, playerType, appWebDomain, false, 64, null);
        } else {
            videoStream = null;
        }

        // A YouTube or iframe embed replaces an earlier match
        EventQuery.Banner banner1 = event.getBanner();
        if (banner1 != null) {
            EventQuery.EmbeddedVideo embeddedVideo1 = banner1.getEmbeddedVideo();
            if (embeddedVideo1 != null) {
                EventQuery.AsCore_YoutubeEmbeddedVideo asCore_YoutubeEmbeddedVideo = embeddedVideo1.getAsCore_YoutubeEmbeddedVideo();
                if (asCore_YoutubeEmbeddedVideo != null) {
                    String videoId = asCore_YoutubeEmbeddedVideo.getVideoId();
                    PlayerType playerType2 = PlayerType.YOUTUBE;
                    AppConfig appConfig2 = this.preferencesManager.getAppConfig();
                    String appWebDomain2;
                    if (appConfig2 == null || (appWebDomain2 = appConfig2.getAppWebDomain()) == null) {
                        appWebDomain2 = playerType2.getDefaultDomain();
                    }
                    videoStream = new VideoStream(videoId, null, null, false, playerType2, appWebDomain2, false, 64, null);
                }
            }
        }

        // Being checked last, an iframe embed wins over both Vimeo and YouTube if the data ever
        // carries more than one.
        EventQuery.Banner banner2 = event.getBanner();
        if (banner2 != null) {
            EventQuery.EmbeddedVideo embeddedVideo2 = banner2.getEmbeddedVideo();
            if (embeddedVideo2 != null) {
                EventQuery.AsCore_IframeEmbeddedVideo asCore_IframeEmbeddedVideo = embeddedVideo2.getAsCore_IframeEmbeddedVideo();
                if (asCore_IframeEmbeddedVideo != null) {
                    String iframeSource = asCore_IframeEmbeddedVideo.getIframeSource();
                    PlayerType playerType3 = PlayerType.IFRAME;
                    AppConfig appConfig3 = this.preferencesManager.getAppConfig();
                    String appWebDomain3;
                    if (appConfig3 == null || (appWebDomain3 = appConfig3.getAppWebDomain()) == null) {
                        appWebDomain3 = playerType3.getDefaultDomain();
                    }
                    // For iframes the embed source is passed in the slot the other players use for
                    // a video id.
                    videoStream = new VideoStream(iframeSource, null, null, false, playerType3, appWebDomain3, false, 64, null);
                }
            }
        }

        // The banner is always built, even with no image URL, no views and no video, so the screen
        // always starts with it.
        BannerItem bannerItem = new BannerItem(event.getBannerUrl(), views, videoStream);
        Iterable sponsorsByCategory = event.getSponsorsByCategory();
        Collection categoryItems = new ArrayList();
        // Null categories and categories with a null sponsor list are skipped entirely. A category
        // whose sponsors all fail mapping still yields an item, just with an empty sponsor list.
        for (Object categoryElement : sponsorsByCategory) {
            EventQuery.SponsorsByCategory category = (EventQuery.SponsorsByCategory) categoryElement;
            SponsorCategoryItem categoryItem = null;
            SponsorCategoryItem sponsorCategoryItem;
            Iterable sponsors;
            if (category != null && (sponsors = category.getSponsors()) != null) {
                Collection sponsorItems = new ArrayList();
                for (Object sponsorElement : sponsors) {
                    SponsorItem sponsorItem = null;
                    EventQuery.Sponsor sponsor = (EventQuery.Sponsor) sponsorElement;
                    if (sponsor != null) {
                        sponsorItem = buildSponsor(sponsor, event.getId());
                    }
                    if (sponsorItem != null) {
                        sponsorItems.add(sponsorItem);
                    }
                }
                sponsorCategoryItem = new SponsorCategoryItem(category.getName(), (List) sponsorItems);
                categoryItem = sponsorCategoryItem;
            }
            if (categoryItem != null) {
                categoryItems.add(categoryItem);
            }
        }
        List sponsorCategories = (List) TextUtils.nullIfEmpty(categoryItems);
        // The sponsors section exists only when sponsorCategories is non-null; otherwise it stays
        // null and is dropped from the final list.
        SponsorsListItem sponsorsListItem = sponsorCategories != null ? new SponsorsListItem(sponsorCategories) : null;
        SponsorsListItem sponsorsListItem2 = sponsorsListItem;
        String twitterHashTag = event.getTwitterHashtag();
        // A tweets section is created only when the event has a hashtag, and it starts with an
        // empty tweet list that is filled elsewhere.
        TweetsSection tweetsSection = twitterHashTag != null ? new TweetsSection(twitterHashTag, true, false, CollectionsKt.<Tweet>emptyList()) : null;
        TweetsSection tweetsSection2 = tweetsSection;
        LocationItem locationItem = null;
        Address address1;
        EventQuery.Address eventAddress;
        Address address;
        // A location is produced only when the address fragment exists; without it the header
        // receives a null location.
        if ((eventAddress = event.getAddress()) != null) {
            EventQuery.Address.Fragments fragments = eventAddress.getFragments();
            if (fragments != null && (address = fragments.getAddress()) != null) {
                address1 = address;
                String addressText = AddressUtils.formatAddress(address1, null, 1, null);

                LocationItem locationItem1;
                // Missing coordinates default to 0.0f, and present ones are narrowed from double
                // to float, losing some precision. For example, an event with an address but no
                // latitude or longitude gets (0, 0).
                float lngValue = 0.0f;
                Double lon = event.getLongitude();
                if (lon != null) {
                    lngValue = (float) lon.doubleValue();
                }
                float lng = lngValue;
                float latValue = 0.0f;
                Double lat = event.getLatitude();
                if (lat != null) {
                    latValue = (float) lat.doubleValue();
                }
                // The constructor takes longitude before latitude, matching how lng and latValue
                // are read above.
                locationItem1 = new LocationItem(addressText, lng, latValue);
                locationItem = locationItem1;
            }
        }

        // listOfNotNull drops an absent sponsors or tweets section, while the banner and header
        // are always present. A typical event with sponsors but no hashtag therefore yields
        // banner, sponsors, header. The pair's second value is the same coloring the views were
        // tinted with.
        return TuplesKt.to(CollectionsKt.listOfNotNull(new EventListItem[]{bannerItem, sponsorsListItem2, tweetsSection2, new EventHeaderItem(data.getEvent(), DateUtils.parseDate(event.getBeginsAt()), DateUtils.parseDate(event.getEndsAt()), locationItem, event.getHtmlDescription())}), appColoring);
    }
}
