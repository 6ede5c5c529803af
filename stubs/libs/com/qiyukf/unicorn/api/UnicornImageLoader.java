// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// The image loader the app hands to Unicorn.config; the stand-in shows no chat, so it loads no image.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
