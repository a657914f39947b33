package com.jalmelio.user.app.utils;

import android.content.Context;
import android.content.Intent;

import com.jalmelio.user.app.model.domain.Banner;
import com.jalmelio.user.app.model.domain.H5Page;
import com.jalmelio.user.app.ui.activity.H5Activity;

public class BannerUtil {
    /**
     * Banners with an empty link URL do nothing. Otherwise the title and URL are passed to
     * H5Activity under H5Activity.INTENT_H5_CONTENT.
     */
    public static void toPage(Context context, Banner banner) {
        //跳转H5页面
        Intent intent = new Intent(context, H5Activity.class);

        if (StringUtils.isEmpty(banner.getLinkUrl())) {
            return;
        }
        H5Page page = new H5Page(banner.getTitle(), banner.getLinkUrl());
        intent.putExtra(H5Activity.INTENT_H5_CONTENT, page);
        context.startActivity(intent);
    }
}
