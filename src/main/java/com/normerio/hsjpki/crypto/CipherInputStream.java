package com.normerio.hsjpki.crypto;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
CipherInputStream은 암호 스트림으로부터 읽어들이는 필터 클래스를 정의해 놓고 있다.<br>
<br>
<pre>
	변수:
		in - 대상 스트림으로 읽을 데이타를 쥐고 있다.
		cipher - 암호화에 사용될 Cipher2 변수
		inputBuffer - 대상으로부터 읽은 byte를 넣어놓을 입력 버퍼 배열
		inputFilled - 입력 버퍼에 있는 데이타의 길이
		finished - 마지막 블록을 체크하는 변수
		outBuffer - cipher을 이용해 데이타 암호화가 끝난 후 이 변수에 옮겨짐
		outOffset - 마지막 블록에 있는 데이타의 오프셋
		outAvailable - 마지막 블록에 있는 데이타의 길이
</pre>
*/
public class CipherInputStream extends FilterInputStream
{
    public Cipher2 cipher;

    public byte inputBuffer[],outBuffer[];

    public int inputFilled,outOffset,outAvailable;

    public boolean finished = false;

    /** 대상으로 setting될(input) 입력 스트림과 입력 정보셋이 만들어진 cipher, 그리고 기본 버퍼 크기를 가지고
    		CipherInputStream 객체를 생성한다.
    		@param input 대상으로 부터 데이타를 받아올 입력 스트림
    		@param cipher cipher에서 암호화 처리된 상태의 변수
    */
    public CipherInputStream(InputStream input, Cipher2 cipher)
    {
        this(input, cipher, 1024);
    }

    /** 입력 스트림과 입력 정보셋이 만들어진 cipher, 그리고 버퍼 크기를 가지고 CipherInputStream 객체를 생성한다.
    		먼저 in과 cipher 변수를 초기화한다. 그리고 입력받은 버퍼 사이즈만큼이나 cipher의 블록 크기보다 작으면 블록
    		사이즈로 버퍼 크기를 초기화한다. 그리고 inputBuffer를 만들어 놓는다.
    		@param input 대상으로 부터 데이타를 받아올 입력 스트림
    		@param cipher cipher에서 암호화 처리된 상태의 변수
    		@param bufferSize 만들 버퍼의 사이즈
    */
    public CipherInputStream(InputStream input, Cipher2 cipher, int bufferSize)
    {
        super(input);

        this.cipher = cipher;

        // Rounds the buffer down to a whole number of blocks, with one block as the minimum. With
        // block size 16: 1000 becomes 992, and 10 becomes 16.
        bufferSize = (bufferSize < cipher.getBlockSize()) ? cipher.getBlockSize() : bufferSize - bufferSize % cipher.getBlockSize();

        inputBuffer = new byte[bufferSize];
    }

    /** 입력 스트림의 버퍼로부터 byte를 읽어들이고 이 byte를 암호화한 뒤 outBuffer 에 이를 저장하고 그 길이를 리턴한다.
    		메소드 동작 방식은 먼저 입력 스트림에서 inputBuffer.length - inputFilled 만큼의 byte를 읽고 그 길이를
    		read에 저장한다. read가 0이면 다시 읽으며, 10번 연속 0이면 EOFException을 보낸다. 만약 read가 -1이면 더이상 읽을 데이타가 없다는
    		것을 의미한다. 이때 finished에 true를 설정하고 read에 0을 설정한다.
    		그리고 inputFilled에 byte를 읽어들인 길이만큼을 더한다. 이때 finished 여부를 체크해서 false일 경우엔,
    		cipher에 대해 update(inputBuffer,0,inputfilled)를 해서 읽어온 데이터를 setting한다.
    		그리고 그 리턴값을 outBuffer에 넣고 inputFilled을 다시 0으로 초기화한다. 만약 finished가 true이면
    		outBuffer에 cipher.doFinal를 한다. doFinal을 통해 업데이트된 데이타를 리턴 받아서 outBuffer에 넣는다.
    		만약 업데이트 하는 과정에서 CryptoException3 exception이 발생하면 IOException으로 바꿔서 처리한다.
    		그리고 outOffset 값을 0으로 초기화하고 update한데이터의 길이를 outAvailable에 구해서 넣는다.
    	*/
    private int fill() throws IOException
	{
    	//fail count
    	final int failcnt = 10;
    	// Counts consecutive reads that returned 0 bytes; after 10 of them an EOFException is
    	// thrown.
    	int curenttry = 0;

    	// Once doFinal has run, the cipher is finished and further fills report end of data.
    	if (finished)
		{
    		return -1;
		}

        do
        {
            int read = in.read(inputBuffer,inputFilled,inputBuffer.length - inputFilled);
            if (read != 0)
            {
                if (read == -1)
                {
                    finished = true;
                    // At end of stream nothing is added to inputFilled; only the final block is
                    // produced.
                    read = 0;
                }

                inputFilled += read;

                try
                {
                    if (finished)
                    {
                        // Any bytes still pending are flushed by the cipher's own doFinal, and
                        // inputBuffer is not passed in here.
                        outBuffer = cipher.doFinal();
                    }
                    else
                    {
                        outBuffer = cipher.update(inputBuffer,0,inputFilled);
                        // The cipher now holds the bytes, so the buffer can be refilled from
                        // offset 0.
                        inputFilled = 0;
                    }
                }
                catch(CryptoException3 e)
                {
                    throw new IOException("암복호화 오류: " + e.toString());
                }

                // update may return fewer bytes than it was given, even 0 while it collects a full
                // block; read loops in that case.
                outAvailable = outBuffer.length;
                outOffset = 0;

                return outAvailable;
            }
        } while(++curenttry < failcnt);

        throw new EOFException("입력 스트림에 가용한 데이터가 없습니다.");
    }

    /** 입력 스트림으로부터 읽을 수 있는 데이타의 길이를 리턴한다.
    		outAvailable에 입력 스트림으로부터 update한 데이터의 길이를 리턴한다.
    */
    public synchronized int available()
    {
        // Counts only decrypted bytes already buffered, not bytes still waiting in the underlying
        // stream.
        return outAvailable;
    }

    /** inputbuffer를 이용해서 암호화된 outbuffer로 부터 byte를 읽어온다.
    		메소드 동작 과정은 우선 outAvailable이 0보다 크면 outAvailable을 감소시키고 outBuffer의 outOffset에
    		해당하는 byte를 리턴한다. 만약 outAvailable이 0보다 작으면 fill을 실행한다. fill의
    		리턴값이 -1이 될때까지 fill을 수행한다. 만약 fill의 리턴 값이 -1이면 더이상 읽어들일 데이타가 없음으로
    		-1을 리턴한다.
    		@see CipherInputStream#fill
    */
    public synchronized int read() throws IOException
    {
        while(true)
        {
            if (outAvailable > 0)
            {
                outAvailable--;
                // The mask turns the signed byte into 0..255, so a 0xFF byte is not mistaken for
                // -1.
                return outBuffer[outOffset++] & 0xff;
            }
            if (fill() == -1)
            {
                return -1;
            }
        }
    }

    /** inputBuffer에 byte를 읽은 후 읽은 byte의 개수를 리턴한다.
    		dest 배열에 byte를 읽어들이는 메소드이다. 메소드 동작 과정은 먼저 0으로 off 값을 설정한 뒤 read(dest,off,dest.length)
    		메소드를 통해 byte를 읽어들인다. 그리고 그 리턴 값을 돌려준다.
    		@see CipherInputStream#read(byte[] dest,int off,int len)
    */
    public synchronized int read(byte dest[]) throws IOException
    {
        return read(dest,0,dest.length);
    }

    /** 암호화 되어 있는 입력 스트림의 데이타를 읽어들어 dest에 byte를 설정하고 읽은 숫자를 리턴한다.
    		메소드 동작 과정은 먼저 outAvailable 이 len보다 큰지를 판단하여 크면 같다면, outBuffer의 데이타(outbuffer,outOffset,len)
    		를 dest[0+offset] 위치에서부터 데이타를 복사해서 넣어놓고,outAvailable에서 len을 뺀 값을 O로 설정하고,
    		outOffset 에 len을 더해 이 값을 len을 리턴한다. 만약 outAvailable이 len보다 같거나 작다면 outAvailable이
    		0보다 큰경우에만 outbuffer([outOffset) 부터 outAvailable 길이 만큼의 byte를 copy한다. 그리고 cnt에
    		outAvailable을 더하고 len에는 len에 outAvailable을 뺀 값을  outAvailable에는 0을 설정한다. 그 후 fill
    		메소드를 호출해서 finished가 false일 때까지 다시 위 과정을 반복한다. fill이 -1일 때 메소드가 끝나면서
    		cnt를 리턴한다. fill 메소드가 호출되면서 finished가 fasle가 되면 다시 fill을 호출하지 않고 끝나면서
    		outAvailable에 읽어들인 byte의 수가 저장된다.
    		@see CipherInputStream#fill
    */
    public synchronized int read(byte dest[], int offset, int len) throws IOException
    {
        int cnt = 0;

        while(true)
        {
            // Enough output is buffered to satisfy the rest of the request in full.
            if(outAvailable >= len)
            {
            	System.arraycopy(outBuffer,outOffset,dest,offset + cnt,len);
                outAvailable -= len;
                outOffset += len;
                return cnt + len;
            }

            if(outAvailable > 0)
            {
            	// Copy whatever is buffered, then fill for more; cnt keeps track of the position
            	// in dest.
            	System.arraycopy(outBuffer,outOffset,dest,offset + cnt,outAvailable);
                len -= outAvailable;
                cnt += outAvailable;
                outAvailable = 0;
            }

            if (fill() == -1)
            {
            	break;
            }
        }

        // If data ran out before anything was copied, -1 is returned; otherwise the partial count.
        return (cnt != 0) ? cnt : -1;
    }

    /** n 바이트 크기의 버퍼로 read 를 수행하여 데이타를 건너뛰고 읽어들인 개수를 리턴한다.
    		@return read를 통해 읽어들인 데이타의 길이
    */
    public synchronized long skip(long n) throws IOException
    {
        // The skipped bytes are read and discarded in chunks; the count stops short at end of
        // data.
        byte buf[] = new byte[inputBuffer.length];
        long skipped = 0;
        while (skipped < n)
        {
            int r = read(buf, 0, (int)Math.min(buf.length, n - skipped));
            if (r == -1)
            {
                break;
            }
            skipped += r;
        }
        return skipped;
    }

    public boolean markSupported()
    {
        return false;
    }

    public synchronized void reset() throws IOException
    {
        throw new IOException("mark/reset not supported");
    }
}
