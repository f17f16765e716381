/*
 * Checks that generated GraphQL fragment classes survive a full round trip. Each fragment is read
 * from a plain response map through Companion.invoke and a SimpleResponseReader. It is then
 * written back through its marshaller() into JSON, parsed into a map again, and read a second
 * time. The two reads must be equal, and a read with a missing non-null field must fail with a
 * NullPointerException.
 */
package com.dravono.apps.android.coreapi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.SimpleResponseReader;
import com.apollographql.apollo.api.internal.SimpleResponseWriter;
import com.apollographql.apollo.api.internal.json.BufferedSourceJsonReader;
import com.apollographql.apollo.api.internal.json.ResponseJsonStreamReader;
import java.util.HashMap;
import java.util.Map;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GraphQL fragments read from a response and written back through marshaller(). */
@RunWith(RobolectricTestRunner.class)
public class FragmentMarshallingTest {

    /**
     * Uses empty operation variables and the default scalar adapters, so no custom scalar adapters
     * are involved in the read.
     */
    private static SimpleResponseReader reader(Map<String, Object> response) {
        return new SimpleResponseReader(response, Operation.EMPTY_VARIABLES, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Turns the marshaller's output back into the same map shape the reader takes, so a fragment
     * can be read again from what it wrote.
     */
    private static Map<String, Object> write(ResponseFieldMarshaller marshaller) throws Exception {
        SimpleResponseWriter writer = new SimpleResponseWriter(ScalarTypeAdapters.DEFAULT);
        marshaller.marshal(writer);
        String json = writer.toJson("");
        Map<String, Object> root =
                new ResponseJsonStreamReader(new BufferedSourceJsonReader(new Buffer().writeUtf8(json))).toMap();
        // The writer's JSON puts the fields under a "data" key; only that inner map is returned.
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) root.get("data");
        return data;
    }

    /**
     * availableUntil is put explicitly as null so the round trip also covers a null value. stream
     * carries only its __typename, which is what the embedded video union is checked on.
     */
    private static Map<String, Object> liveStream() {
        Map<String, Object> stream = new HashMap<>();
        stream.put("__typename", "Core_YoutubeEmbeddedVideo");
        Map<String, Object> response = new HashMap<>();
        response.put("__typename", "Core_LiveStreamComponent");
        response.put("availableAt", "2026-03-01T09:00:00Z");
        response.put("availableUntil", null);
        response.put("isPublic", true);
        response.put("stream", stream);
        return response;
    }

    /**
     * Returns a HashMap, so tests can remove keys from it; publicUrl may be null.
     */
    private static Map<String, Object> recording(String publicUrl) {
        Map<String, Object> response = new HashMap<>();
        response.put("__typename", "Core_RoundtableRecording");
        response.put("id", "rec-1");
        response.put("publicUrl", publicUrl);
        response.put("startedAt", "2026-03-01T10:00:00Z");
        response.put("status", "AVAILABLE");
        return response;
    }

    @Test
    public void liveStreamComponentReadsAndWritesBackTheSameValues() throws Exception {
        LiveStreamComponent read = LiveStreamComponent.Companion.invoke(reader(liveStream()));

        assertEquals("2026-03-01T09:00:00Z", read.getAvailableAt());
        assertNull(read.getAvailableUntil());
        assertEquals("Core_YoutubeEmbeddedVideo",
                read.getStream().getFragments().getEmbeddedVideoUnion().get__typename());

        Map<String, Object> written = write(read.marshaller());
        // Passes only if equals covers every field, including the nested stream.
        assertEquals(read, LiveStreamComponent.Companion.invoke(reader(written)));
    }

    @Test
    public void roundtableRecordingRoundTripsWithAndWithoutPublicUrl() throws Exception {
        // Runs once with a URL and once with null, so both the set and the absent publicUrl are
        // written back and read again.
        for (String url : new String[] {"https://example.org/rec-1.mp4", null}) {
            RoundtableRecording read = RoundtableRecording.Companion.invoke(reader(recording(url)));
            assertEquals(url, read.getPublicUrl());
            assertEquals("rec-1", read.getId());

            Map<String, Object> written = write(read.marshaller());
            assertEquals(read, RoundtableRecording.Companion.invoke(reader(written)));
        }
    }

    @Test
    public void missingNonNullFieldFailsTheRead() {
        // Removes the scalar status field from an otherwise complete recording.
        Map<String, Object> noStatus = recording(null);
        noStatus.remove("status");
        assertThrows(NullPointerException.class, () -> RoundtableRecording.Companion.invoke(reader(noStatus)));

        // Removes a nested object field, stream, rather than a scalar one.
        Map<String, Object> noStream = liveStream();
        noStream.remove("stream");
        assertThrows(NullPointerException.class, () -> LiveStreamComponent.Companion.invoke(reader(noStream)));
    }
}
