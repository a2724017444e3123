/*
 * Checks server certificate chains by handing them to the platform's default X509 trust manager,
 * which is looked up once in the constructor and kept in a final field. If that lookup fails, the
 * field is null and every server check throws a CertificateException.
 */
package com.drabefen.onlinecall.websocket;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 信任管理器（添加认证逻辑）
 */
public class NaiveTrustManager implements X509TrustManager {
    // 系统默认的证书校验器
    private final X509TrustManager defaultTrustManager;

    public NaiveTrustManager() {
        defaultTrustManager = findDefaultTrustManager();
    }

    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising the factory with a null KeyStore makes it use the platform's default
            // trusted certificates.
            factory.init((KeyStore) null);
            // Only the first X509TrustManager the factory offers is used; any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        // This is reached when the algorithm or key store is unavailable, or when no X509 manager
        // is found.
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        //检查服务器的验证逻辑
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
