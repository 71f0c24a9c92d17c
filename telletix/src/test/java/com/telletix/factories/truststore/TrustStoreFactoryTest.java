/*
 * Tests two parts of truststore setup. TrustStoreFactory copies the classpath truststore into the
 * working folder as a JKS store with one certificate entry. TrustStoreUtil copies the whole
 * resource even when the stream hands it over in two parts.
 */
package com.telletix.factories.truststore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telletix.utils.TrustStoreUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrustStoreFactoryTest {

    @Test
    void installsTheClasspathTruststoreIntoTheWorkingFolder() throws Exception {
        TrustStoreFactory factory = TrustStoreFactory.INSTANCE;
        // The location is read before createTrustStore so that the finally block can delete the
        // file whatever happens in between.
        Path installed = Paths.get(factory.getTrustStoreLocation());
        try {
            assertTrue(factory.createTrustStore());
            // The file lands as eventbus.truststore.jks in the process's current directory.
            assertEquals(Paths.get("").toAbsolutePath().resolve("eventbus.truststore.jks"), installed);

            KeyStore trustStore = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(installed)) {
                // Loading with getDefaultPassword shows the file opens as JKS with the password
                // the factory hands out.
                trustStore.load(in, factory.getDefaultPassword().toCharArray());
            }
            assertEquals(1, trustStore.size());
            String alias = trustStore.aliases().nextElement();
            assertTrue(trustStore.isCertificateEntry(alias));
        } finally {
            Files.deleteIfExists(installed);
        }
    }

    @Test
    void copiesAWholeTruststoreThatTheClassLoaderStreamsInPieces(@TempDir Path dir) throws Exception {
        byte[] store;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("truststore.jks")) {
            store = in.readAllBytes();
        }
        URL classes = TrustStoreUtil.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent, this loader defines its own copy of TrustStoreUtil from that code
        // location, so the copy's resource reads can reach the overridden getResourceAsStream.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null) {
            @Override
            public InputStream getResourceAsStream(String name) {
                // A store of n bytes splits into n/2 and n - n/2 bytes, for example 2049 into 1024
                // and 1025. The combined stream can return fewer bytes per read than were asked
                // for.
                int half = store.length / 2;
                return new SequenceInputStream(new ByteArrayInputStream(store, 0, half),
                        new ByteArrayInputStream(store, half, store.length - half));
            }
        }) {
            Class<?> util = loader.loadClass(TrustStoreUtil.class.getName());
            // Reflection is needed because the class comes from the separate loader and is not the
            // TrustStoreUtil type this test was compiled against.
            util.getMethod("copyTrustStore", String.class, String.class)
                    .invoke(util.getConstructor(String.class).newInstance(dir.toString()), "truststore.jks", "copy.jks");
        }
        // Byte-for-byte equality shows that neither half was dropped or cut short.
        assertArrayEquals(store, Files.readAllBytes(dir.resolve("copy.jks")));
    }
}
