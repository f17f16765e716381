package com.dravono.apps.core.data.graphql.model

import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo

/**
 * The chat details query's answer: the requested public channel (none when there is no such
 * channel), the title of its event ([info]) and the sessions linked to it.
 */
class ChatDetailsQueryData(
    val chat: Chat,
    val info: String?,
    val plannings: Plannings?
) {
    class Chat(val publicChannels: List<PublicChannel>)

    class PublicChannel(val channel: Channel?, val channelUser: ChannelUser?)

    class Channel(val fragments: Fragments)

    class Fragments(val channelFragment: ChannelFragment?)

    class ChannelFragment(val name: String?, val description: String?)

    /** The channel's owner. */
    class ChannelUser(val id: String)

    class Plannings(val core_plannings: CorePlannings?)

    class CorePlannings(val nodes: List<Node?>?)

    class Node(val fragments: NodeFragments)

    class NodeFragments(val programBasicInfo: ProgramBasicInfo)
}
