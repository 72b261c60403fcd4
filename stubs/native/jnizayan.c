/*
 * Stand-in for the native codec library "jnizayan" (outside code that can't be had).
 * JNI for com.selsafen.sip.media.RtpPlayer: G.729 RTP packets, the codec itself is Debian's libbcg729.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <bcg729/encoder.h>
#include <bcg729/decoder.h>

#define FRAME_SAMPLES 80
#define FRAME_BYTES 10
#define RTP_HEADER 12

typedef struct {
	int payload;
	uint16_t seq;
	uint32_t timestamp;
	uint32_t ssrc;
	bcg729EncoderChannelContextStruct *enc;
	bcg729DecoderChannelContextStruct *dec;
} Session;

/* Open sessions by handle; the table grows when it is full, and a closed handle's slot is reused. */
static Session **sessions;
static int capacity;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Session *session(jint handle)
{
	Session *s = NULL;
	pthread_mutex_lock(&lock);
	if (handle >= 0 && handle < capacity)
		s = sessions[handle];
	pthread_mutex_unlock(&lock);
	return s;
}

JNIEXPORT jint JNICALL Java_com_selsafen_sip_media_RtpPlayer_prepare(JNIEnv *env, jobject self, jobject context, jshortArray keyPad)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_selsafen_sip_media_RtpPlayer_open(JNIEnv *env, jobject self, jint id, jint localPort, jint profile, jstring remoteHost)
{
	int h = 0;
	pthread_mutex_lock(&lock);
	while (h < capacity && sessions[h] != NULL)
		h++;
	if (h == capacity) {
		Session **grown = realloc(sessions, (2 * capacity + 8) * sizeof(*grown));
		if (grown == NULL) {
			pthread_mutex_unlock(&lock);
			return -1;
		}
		memset(grown + capacity, 0, (capacity + 8) * sizeof(*grown));
		sessions = grown;
		capacity = 2 * capacity + 8;
	}
	Session *s = calloc(1, sizeof(*s));
	if (s == NULL) {
		pthread_mutex_unlock(&lock);
		return -1;
	}
	s->payload = id & 0xff;
	s->ssrc = 0x5a590000u | (uint32_t)h;
	s->enc = initBcg729EncoderChannel(0);
	s->dec = initBcg729DecoderChannel();
	sessions[h] = s;
	pthread_mutex_unlock(&lock);
	return h;
}

JNIEXPORT jint JNICALL Java_com_selsafen_sip_media_RtpPlayer_encode(JNIEnv *env, jobject self, jint handle, jshortArray lin, jint offset, jbyteArray encoded, jint size, jint num, jint channel)
{
	Session *s = session(handle);
	if (s == NULL || lin == NULL || encoded == NULL || offset < 0)
		return 0;
	jsize linLen = (*env)->GetArrayLength(env, lin);
	jsize outLen = (*env)->GetArrayLength(env, encoded);
	if (outLen < RTP_HEADER)
		return 0;
	if (num < 0 || offset > linLen)
		num = 0;
	if (num > linLen - offset)
		num = linLen - offset;
	int frames = num / FRAME_SAMPLES;
	if (frames > (outLen - RTP_HEADER) / FRAME_BYTES)
		frames = (outLen - RTP_HEADER) / FRAME_BYTES;

	jshort *in = (*env)->GetShortArrayElements(env, lin, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, encoded, NULL);
	if (in == NULL || out == NULL) {
		if (in != NULL)
			(*env)->ReleaseShortArrayElements(env, lin, in, JNI_ABORT);
		return 0;
	}
	uint8_t *p = (uint8_t *)out;
	p[0] = 0x80;
	p[1] = (uint8_t)(s->payload & 0x7f);
	p[2] = (uint8_t)(s->seq >> 8);
	p[3] = (uint8_t)s->seq;
	for (int i = 0; i < 4; i++) {
		p[4 + i] = (uint8_t)(s->timestamp >> (24 - 8 * i));
		p[8 + i] = (uint8_t)(s->ssrc >> (24 - 8 * i));
	}
	int len = RTP_HEADER;
	for (int f = 0; f < frames; f++) {
		uint8_t n = 0;
		bcg729Encoder(s->enc, (const int16_t *)in + offset + f * FRAME_SAMPLES, p + len, &n);
		len += n;
	}
	s->seq++;
	s->timestamp += (uint32_t)num;
	(*env)->ReleaseShortArrayElements(env, lin, in, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, encoded, out, 0);
	return len;
}

JNIEXPORT jint JNICALL Java_com_selsafen_sip_media_RtpPlayer_decode(JNIEnv *env, jobject self, jint handle, jbyteArray encoded, jshortArray lin2, jint mode)
{
	Session *s = session(handle);
	if (s == NULL || encoded == NULL || lin2 == NULL)
		return 0;
	int len = mode & 0xffff;
	int payload = (mode >> 16) & 0x7f;
	jsize inLen = (*env)->GetArrayLength(env, encoded);
	jsize outLen = (*env)->GetArrayLength(env, lin2);
	if (len > inLen)
		len = inLen;
	if (len < RTP_HEADER)
		return 0;

	jbyte *in = (*env)->GetByteArrayElements(env, encoded, NULL);
	if (in == NULL)
		return 0;
	const uint8_t *p = (const uint8_t *)in;
	int count = 0;
	int header = RTP_HEADER + 4 * (p[0] & 0x0f);
	if ((p[0] >> 6) == 2 && (p[1] & 0x7f) == payload && header <= len) {
		int frames = (len - header) / FRAME_BYTES;
		if (frames > outLen / FRAME_SAMPLES)
			frames = outLen / FRAME_SAMPLES;
		if (frames > 0) {
			jshort *out = (*env)->GetShortArrayElements(env, lin2, NULL);
			if (out != NULL) {
				for (int f = 0; f < frames; f++)
					bcg729Decoder(s->dec, p + header + f * FRAME_BYTES, FRAME_BYTES, 0, 0, 0, (int16_t *)out + f * FRAME_SAMPLES);
				count = frames * FRAME_SAMPLES;
				(*env)->ReleaseShortArrayElements(env, lin2, out, 0);
			}
		}
	}
	(*env)->ReleaseByteArrayElements(env, encoded, in, JNI_ABORT);
	return count;
}

JNIEXPORT jint JNICALL Java_com_selsafen_sip_media_RtpPlayer_close(JNIEnv *env, jobject self, jint handle)
{
	Session *s = NULL;
	pthread_mutex_lock(&lock);
	if (handle >= 0 && handle < capacity) {
		s = sessions[handle];
		sessions[handle] = NULL;
	}
	pthread_mutex_unlock(&lock);
	if (s == NULL)
		return -1;
	closeBcg729EncoderChannel(s->enc);
	closeBcg729DecoderChannel(s->dec);
	free(s);
	return 0;
}
