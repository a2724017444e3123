/*
 * Supplies TLS parts that accept any certificate chain and any hostname. getSSLSocketFactory
 * builds a new TLS context on each call around the single shared trust manager, and
 * getHostnameVerifier returns a verifier that passes every host. getTrustManager hands out that
 * same manager.
 */
package com.drabefen.http.base;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 私有服务器常用自签名证书：对其接受任何证书与主机名
 */
public final class SSLSocketClient {

    /**
     * Both check methods return without throwing, which the handshake takes as acceptance; it
     * reports no accepted issuers.
     */
    private static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private SSLSocketClient() {
    }

    public static X509TrustManager getTrustManager() {
        return TRUST_ALL;
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{TRUST_ALL}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            // Wraps a missing TLS provider or a failed init as an unchecked exception, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // Every hostname and session passes.
        return (hostname, session) -> true;
    }
}
