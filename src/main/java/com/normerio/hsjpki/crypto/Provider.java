package com.normerio.hsjpki.crypto;

import java.util.Properties;

/**
 * Java Cryptography Extension 용 Provider의 상위 클래스로 Provider들은 이 클래스로부터 상속받고 있다.
 * 이름, 버전, 설명 정보를 가진다.
 */
public abstract class Provider extends Properties
{
    /**
     * Provider name, used to choose the provider when looking up instances.
     */
    public String name,info;

    /**
     * Kept as a double, so toString prints it in Java's double format, e.g. 1.0.
     */
    public double version;

    public Provider(String name,double version,String info)
    {
        this.name = name;
        this.version = version;
        this.info = info;
    }

    public double getVersion()
    {
        return version;
    }

    public String getInfo()
    {
        return info;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name + ", " + version + ", " + info;
    }
}
