/*
 * Gson model for the config reply: a list of property sources, each wrapping a source that holds
 * an api string and a push string. Only getters exist, so Gson fills the private fields.
 */
package com.qianxx.network;

import java.util.List;

public class ApiEntity {
    private List<PropertySource> propertySources;

    public List<PropertySource> getPropertySources() {
        return propertySources;
    }

    public static class PropertySource {
        private Source source;

        public Source getSource() {
            return source;
        }
    }

    public static class Source {
        private String api;
        private String push;

        public String getApi() {
            return api;
        }

        public String getPush() {
            return push;
        }
    }
}
