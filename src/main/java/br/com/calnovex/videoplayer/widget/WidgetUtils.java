/*
 * Defines a custom intent action string shared within this package.
 */
package br.com.calnovex.videoplayer.widget;

public class WidgetUtils {
    /**
     * Package-private, so only classes in this widget package can reference it.
     */
    final static String WIDGET_UPDATE_ACTION = "br.com.calnovex.intent.action.UPDATE_WIDGET";
}
