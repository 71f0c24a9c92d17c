package com.telletix.factories.truststore;

import com.telletix.utils.TrustStoreUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single shared instance that installs the source truststore under a fixed name and keeps that
 * file at the content matching DEFAULT_TRUSTSTORE_HASH.
 */
public class TrustStoreFactory {
    public static final TrustStoreFactory INSTANCE = new TrustStoreFactory();
    private static final Logger LOG = LoggerFactory.getLogger(TrustStoreFactory.class);
    private final String DEFAULT_TRUSTSTORE = "eventbus.truststore.jks";
    private final String DEFAULT_PASSWORD = "TRUSTSTORE_PASSWORD_PLACEHOLDER";
    /**
     * Expected hash of the installed file; any file whose hash differs is overwritten from the
     * source.
     */
    private final String DEFAULT_TRUSTSTORE_HASH = "4815bc6638a5a0b87ce0624e03527780b41ee74588e1c244fbe1fc64031b35a7";
    private final TrustStoreUtil trustStoreUtil = new TrustStoreUtil();

    private TrustStoreFactory() {
    }

    /**
     * Create the default truststore by copying it from the given source if not already present.
     * If the default truststore already exists, check that its hash matches the expected version.
     * If not, re-create it.
     *
     * @return true if created or updated
     * @throws IOException
     */
    public synchronized boolean createTrustStore(String trustStoreName) throws IOException {

        // check if already there, if not create
        boolean createTrustStore = true;
        // An existing file is kept only when its hash matches exactly; a missing or changed file
        // is replaced.
        if (trustStoreUtil.doesFileExist(DEFAULT_TRUSTSTORE)) {
            LOG.info("{} trust store exists", DEFAULT_TRUSTSTORE);
            String existingTrustStoreHash = trustStoreUtil.getHash(DEFAULT_TRUSTSTORE);
            if (existingTrustStoreHash.equals(DEFAULT_TRUSTSTORE_HASH)) {
                createTrustStore = false;
                LOG.info("{} hash is the same, no need to replace.", DEFAULT_TRUSTSTORE);
            }
        }

        if (createTrustStore) {

            LOG.info("Updating or Creating {}", trustStoreUtil.trustStoreLocation(DEFAULT_TRUSTSTORE));

            // trustStoreName is only the copy source; the target is always DEFAULT_TRUSTSTORE.
            trustStoreUtil.copyTrustStore(trustStoreName, DEFAULT_TRUSTSTORE);

            // check it exists
            if (trustStoreUtil.doesFileExist(DEFAULT_TRUSTSTORE)) {
                LOG.info("Copy Successful: {}", trustStoreUtil.trustStoreLocation(DEFAULT_TRUSTSTORE));
            } else {
                LOG.error("Copy Failed: {}", trustStoreUtil.trustStoreLocation(DEFAULT_TRUSTSTORE));
            }

        }
        // True means a copy was attempted; a failed copy is logged but still returns true.
        return createTrustStore;
    }

    /**
     * @return true if created or updated
     * @throws IOException
     */
    public synchronized boolean createTrustStore() throws IOException {
        // Uses truststore.jks as the copy source.
        return createTrustStore("truststore.jks");
    }

    public String getTrustStoreLocation() {
        return trustStoreUtil.trustStoreLocation(DEFAULT_TRUSTSTORE);
    }

    public String getDefaultPassword() {
        return DEFAULT_PASSWORD;
    }

}
