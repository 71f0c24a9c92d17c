package com.telletix.factories.truststore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import org.junit.jupiter.api.Test;

class TrustStoreFactoryTest {

    @Test
    void installsTheClasspathTruststoreIntoTheWorkingFolder() throws Exception {
        TrustStoreFactory factory = TrustStoreFactory.INSTANCE;
        Path installed = Paths.get(factory.getTrustStoreLocation());
        try {
            assertTrue(factory.createTrustStore());
            assertEquals(Paths.get("").toAbsolutePath().resolve("eventbus.truststore.jks"), installed);

            KeyStore trustStore = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(installed)) {
                trustStore.load(in, factory.getDefaultPassword().toCharArray());
            }
            assertEquals(1, trustStore.size());
            String alias = trustStore.aliases().nextElement();
            assertTrue(trustStore.isCertificateEntry(alias));
        } finally {
            Files.deleteIfExists(installed);
        }
    }
}
