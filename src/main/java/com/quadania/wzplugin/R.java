package com.quadania.wzplugin;

public final class R{
    private R(){}
}
