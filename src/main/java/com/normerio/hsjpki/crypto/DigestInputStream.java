package com.normerio.hsjpki.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
DigestInputStream은 다이제스트를 이용하여 입력 스트림의 데이타를 답약하는 필터 입력 스트림 클래스이다.<br>
<br>
DigestInputStream은 입력 스트림마다 내부에 다이제스트를 가지고 있다. DigestInputStream은 read( ) 메소드를 통해
입력 스트림의 데이타를 읽을 때, 원시 데이타를 대상으로 다이제스트를 업데이트한다. setOn(boolean) 메소드는 다이제스트의
업데이트를 해도 되는지 안되는지를 결정한다. 다이제스트가 ON 일 때만 update( ) 메소드를 호출하여 다이제스트가 데이타를 축적한다.
on 플래그의 기본 값은 true이므로 DigestInputStream이 생성될 때, 데이타의 누적이 자동으로 시작된다. on 플래그의 값은
언제든지 변경할 수 있으므로 다이제스트를 유연하게 사용할 수 있다. 이 클래스도 전형적인 decorator 클래스이다.
<pre>
	 변수:
		in - 원본 입력 스트림 변수
		digest - 다이제스트 변수
		on - 다이제스트 계산의 플래그 변수
</pre>
<br>
DigestInputStream 클래스의 좀 더 구체적인 내용은 DigestInputStream() 메소드, read 메소드의 description을 참고하면 된다.
*/
public class DigestInputStream extends FilterInputStream
{
    /**
     * Digest updated with every byte read while on is true; replaceable through setDigest.
     */
    public MessageDigest2 digest;

    /**
     * When false, reads pass through unchanged and the digest is left as it is.
     */
    public boolean on;

    /** 맡겨질 대상 입력 스트림(input)과 다이제스트(digest)를 가지고 DigestInputStream을 생성한다.
    		다이제스트가 업데이트 되어야 하는지 나타내는 플래그(on)은 true로 설정한다. 즉 다이제스트가 데이타를 누적하게 된다.
    		나중에 setOn( ) 메소드에 의해 false로 바꾸면 다이제스트의 업데이트가 중지된다.
    		@param input 맡겨질 원시 입력 스트림
    		@param digest 데이타를 읽을 때 다이제스트 작업에 사용할 다이제스트 변수
    */
    public DigestInputStream(InputStream input, MessageDigest2 digest)
    {
        super(input);

        setDigest(digest);
        // Digesting starts enabled, so bytes read right after construction are already counted.
        on = true;
    }

    /** 다이제스트를 반환해 준다.
    		@return 사용중인 다이제스트를 반환한다.
    */
    public MessageDigest2 getDigest()
    {
        return digest;
    }

    /** 설정한 다이제스트를 사용한다.
    		@param digest 설정할 다이제스트 변수
    */
    public void setDigest(MessageDigest2 digest)
    {
        this.digest = digest;
    }

    /** 입력받은 다이제스트를 사용 유무를 결정한다.
    		@param on true는 다이제스트를 사용하고 false는 다이제스트의 사용을 중지한다.
    */
    public void setOn(boolean on)
    {
        this.on = on;
    }

    /** 대상 스트림에서 byte를 읽어들인 후 리턴하고 다이제스트를 업데이트한다.
    		대상 스트림으로부터 byte를 읽고 다이제스트가 업데이트되어야 하는 메소드이다.
    		메소드 수행 순서는 먼저 대상 스트림으로부터 데이타(allbyte)를 읽는다. 그리고 on 플래그 변수가 true이고 읽은 데이터가
    		있으면, 읽은 데이타를 다이제스트에 업데이트 한다. 그리고 allbyte를 리턴한다.
    */
    public int read() throws IOException
    {
        int allbyte = in.read();
    
        // End of stream (-1) is not a data byte, so it must never reach the digest.
        if (on == true && allbyte != -1)
        {
            // The cast keeps the low 8 bits, so a read value of 255 is fed as byte -1.
            digest.update((byte)allbyte);
        }
    
        return allbyte;
    }

    /** 주어진 배열에 바이트를 읽어들인 후 읽은 byte의 개수를 리턴하고 다이제스트를 업데이트한다.<br>
    		버퍼 배열(buff)에 byte를 읽는 디폴트 메소드다. 먼저 read byte의 개수(cnt)를 받는다. cnt가 0보다 크고 on플래그가
    		true이면 on 플래그가 true이고 읽은 데이타가 있으면 읽은 byte만큼의 buff데이터를 다이제스트에 업데이트 한다.
    		그리고 cnt를 리턴한다. 읽은 buff 데이타만큼을 업데이트하는 것이 포인트이다.<br>
    		@param buff 읽은 최대 byte 만큼이 저장될 임시 버퍼 배열
    		@param off 버퍼 배열 내에서 데이타를 저장할 시작 오프셋 값
    		@param len 버퍼 배열에 담긴 최대 byte 길이
    		@return 스트림으로부터 읽은 byte의 총 개수, 최대 len 만큼
    		@see MessageDigest2#update(byte[] input,int offset,int len)
    */
    public int read(byte[] buff, int off, int len) throws IOException
    {
        int cnt = in.read(buff, off, len);
    
        // Only the cnt bytes actually stored are digested; -1 at end of stream and a zero-length
        // read both skip the update.
        if (on == true && cnt > 0)
        {
            // Digests buff[off .. off+cnt), not len bytes, since the rest of the buffer holds
            // stale data.
            digest.update(buff, off, cnt);
        }
    
        return cnt;
    }
}
