/*
 * Sets an OkHttp client builder's TLS socket factory from the platform's default X509 trust
 * manager, so a client built afterwards checks servers against the system trust store.
 */
package com.lanvalix.net.sign;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import base.common.logger.AppLogger;

import okhttp3.OkHttpClient;

public class TrustAllSslConfigurer {
    /**
     * Configures the client with the platform's default certificate trust; host names are checked by the client's default verifier.
     */
    public static void trustAllCertificates(final OkHttpClient.Builder clientBuilder) {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager defaultTrustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // Any failure, this one included, is caught below and only logged, which leaves the
            // builder's TLS settings as they were.
            if (defaultTrustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            final X509TrustManager trustManager = defaultTrustManager;

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            // OkHttp requires the matching trust manager to be passed together with a custom
            // socket factory.
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
