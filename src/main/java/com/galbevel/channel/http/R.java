package com.galbevel.channel.http;

public final class R {

    private R() {

    }
}
