package com.zenlanor.fz.embarrassedpic.config;

import com.zenlanor.fz.embarrassedpic.common.AppConfig;

/**
 * The app's settings under their newer name: {@link AppConfig} reads them from the string
 * resources.
 */
public final class AppInfo extends AppConfig {
}
