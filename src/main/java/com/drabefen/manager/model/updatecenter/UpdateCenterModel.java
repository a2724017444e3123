/*
 * Builds the request object for an update check from the app's current state. One lazily created
 * instance remembers the last partner id that was passed in. getUpdateRequestDto fills the request
 * with that id, an app key chosen by the current server, the app version name, the update language
 * and the product id read from the client configuration.
 */
package com.drabefen.manager.model.updatecenter;

import com.drabefen.manager.server.ServerManager;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ManifestUtils;
import com.drabefen.nativeapi.interfaces.ConfConfig;

public class UpdateCenterModel {

    //单例
    private static UpdateCenterModel instance = null;

    /**
     * Null until the first call with a non-null argument. Each later non-null argument overwrites
     * it, so a call with null reuses the most recent value.
     */
    Integer partnerId = null;

    public static UpdateCenterModel getInstance() {
        if (instance == null) {
            instance = new UpdateCenterModel();
        }
        return instance;
    }

    private UpdateCenterModel() {
    }

    /**
     * 未传入 partnerId 时使用上次传入的值，都没有则为 0
     */
    public UpdateRequestDto getUpdateRequestDto(Integer partnerId) {
        UpdateRequestDto updateRequestDto = new UpdateRequestDto();
        if (partnerId != null) {
            updateRequestDto.setBpartnerId(partnerId);
            this.partnerId = partnerId;
        } else if (this.partnerId != null) {
            updateRequestDto.setBpartnerId(this.partnerId);
        } else {
            updateRequestDto.setBpartnerId(0);
        }
        // When the current server is the FM one, the key comes from the manifest. Otherwise the
        // fixed key on the else branch is sent.
        if (ServerManager.getInstance().isCurFMServer()) {
            updateRequestDto.setAppkey(ManifestUtils.getUmsAppKey());
        } else {
            updateRequestDto.setAppkey("YOUR_UPDATE_APP_KEY");
        }
        updateRequestDto.setCurversion(AppUtils.getAppVersionName());
        updateRequestDto.setLang(AppUtils.getAcceptLanguageForUpdate());
        updateRequestDto.setProductid(ConfConfig.getInstance().readClientConfig().productID);

        return updateRequestDto;
    }

    public Integer getPartnerId() {
        return this.partnerId;
    }

}
