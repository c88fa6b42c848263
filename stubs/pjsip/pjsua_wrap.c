/* Stand-in for the native SIP stack (libpjsua-wrap.so): keeps calls and registration in memory, plays the far end itself, reports back through PJSUA's on_* methods;
   registers with the account server stand-in's SIP proxy (stubs/server), which rings it with calls moved here. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/socket.h>

/* pjlib status codes */
#define PJ_SUCCESS 0
#define PJ_EINVAL 70004
#define PJ_ETOOMANY 70010
#define PJ_EINVALIDOP 70013

/* pjsip_inv_state */
enum { INV_NULL, INV_CALLING, INV_INCOMING, INV_EARLY, INV_CONNECTING, INV_CONFIRMED, INV_DISCONNECTED };
/* pjsua_call_media_status and pjmedia_dir */
enum { MEDIA_NONE, MEDIA_ACTIVE, MEDIA_LOCAL_HOLD };
enum { DIR_ENCODING = 1, DIR_ENCODING_DECODING = 3 };

/* PJSUA indexes callConnectTime by call id, sized MAX_CALLS = 2 */
#define MAX_CALLS 2
/* The far end: ringing after this long, answering after that, accepting a REFER after that */
#define RING_MS 200
#define ANSWER_MS 1000
#define REFER_MS 300
#define REINVITE_MS 100

struct call {
    int in_use;
    unsigned serial;
    int state, last_status, incoming;
    int held, user_held, mute, video_allowed, video_enabled;
    int merged_with;
    char remote_uri[256], sip_call_id[64], extra_id[128], transfer_to[256], dtmf[64], alert[160];
    long long confirmed_at, media_since, media_ms, video_rx_at;
    unsigned ssrc;
    int tx_video, tx_width, tx_height;
};

enum { EV_REG, EV_CALL_STATE, EV_INCOMING, EV_MEDIA };
struct event {
    struct event *next;
    long long due;
    int kind, call;
    unsigned serial;
    int a, b, c;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static pthread_t worker;
static int running, initialised, configured, registered;
/* The code the registrar answers a REGISTER with when a test has it refuse them (SipFarEnd.refuseRegistrations); 0 accepts. */
static int refusal;
static unsigned next_serial;
static struct call calls[MAX_CALLS];
static struct event *queue;
static JavaVM *vm;
static jobject pjsua;
static jclass string_class;
static jmethodID on_call_state, on_incoming_call, on_registration_state, on_media_state;

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Called with lock held; events due at the same time keep their order. */
static void post(int kind, int call, int delay, int a, int b, int c)
{
    struct event *ev = calloc(1, sizeof *ev), **p = &queue;
    ev->due = now_ms() + delay;
    ev->kind = kind;
    ev->call = call;
    ev->serial = call >= 0 ? calls[call].serial : 0;
    ev->a = a;
    ev->b = b;
    ev->c = c;
    while (*p && (*p)->due <= ev->due)
        p = &(*p)->next;
    ev->next = *p;
    *p = ev;
    pthread_cond_signal(&wake);
}

static struct call *live(int id)
{
    return id >= 0 && id < MAX_CALLS && calls[id].in_use ? &calls[id] : NULL;
}

static void media_stop(struct call *c)
{
    if (c->media_since) {
        c->media_ms += now_ms() - c->media_since;
        c->media_since = 0;
    }
}

static void set_state(struct call *c, int state, int status)
{
    c->state = state;
    c->last_status = status;
    if (state == INV_CONFIRMED && !c->confirmed_at)
        c->confirmed_at = now_ms();
    if (state == INV_DISCONNECTED)
        media_stop(c);
}

static int new_call(int incoming, const char *uri)
{
    int id;
    for (id = 0; id < MAX_CALLS && calls[id].in_use; id++)
        ;
    if (id == MAX_CALLS)
        return -1;
    struct call *c = &calls[id];
    memset(c, 0, sizeof *c);
    c->in_use = 1;
    c->serial = ++next_serial;
    c->incoming = incoming;
    c->merged_with = -1;
    c->video_allowed = 1;
    c->ssrc = (unsigned)rand();
    c->state = incoming ? INV_INCOMING : INV_CALLING;
    snprintf(c->remote_uri, sizeof c->remote_uri, "%s", uri);
    snprintf(c->sip_call_id, sizeof c->sip_call_id, "%08x%08x%08x@127.0.0.1", (unsigned)rand(), (unsigned)rand(),
             (unsigned)time(NULL) ^ (unsigned)getpid());
    return id;
}

static int remote_video(const struct call *c)
{
    return c->state == INV_CONFIRMED && c->video_allowed && c->video_enabled;
}

static void check(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* Runs one event on the worker thread; the lock is held on entry and exit, released around Java. */
static void deliver(JNIEnv *env, struct event *ev)
{
    if (ev->kind == EV_REG) {
        registered = ev->b && ev->a == 200;
        pthread_mutex_unlock(&lock);
        (*env)->CallVoidMethod(env, pjsua, on_registration_state, ev->a, (jboolean)ev->b, 0, ev->c);
        check(env);
        pthread_mutex_lock(&lock);
        return;
    }
    struct call *c = live(ev->call);
    if (!c || c->serial != ev->serial)
        return;
    if (c->state == INV_DISCONNECTED && !(ev->kind == EV_CALL_STATE && ev->a == INV_DISCONNECTED))
        return;
    int id = ev->call;
    char sip_call_id[64];
    strcpy(sip_call_id, c->sip_call_id);
    (*env)->PushLocalFrame(env, 8);
    if (ev->kind == EV_INCOMING) {
        jstring alert_info = c->alert[0] ? (*env)->NewStringUTF(env, c->alert) : NULL;
        pthread_mutex_unlock(&lock);
        jobjectArray alert = (*env)->NewObjectArray(env, alert_info ? 1 : 0, string_class, alert_info);
        (*env)->CallVoidMethod(env, pjsua, on_incoming_call, id, (*env)->NewStringUTF(env, sip_call_id), alert, NULL, NULL);
    } else if (ev->kind == EV_MEDIA) {
        if (c->state != INV_CONFIRMED) {
            (*env)->PopLocalFrame(env, NULL);
            return;
        }
        c->held = c->user_held;
        if (c->held)
            media_stop(c);
        else if (!c->media_since)
            c->media_since = now_ms();
        int held = c->held;
        if (!held && remote_video(c))
            c->video_rx_at = now_ms();
        pthread_mutex_unlock(&lock);
        (*env)->CallVoidMethod(env, pjsua, on_media_state, id, held ? MEDIA_LOCAL_HOLD : MEDIA_ACTIVE,
                               held ? DIR_ENCODING : DIR_ENCODING_DECODING);
    } else {
        set_state(c, ev->a, ev->b);
        int duration = c->confirmed_at ? (int)((now_ms() - c->confirmed_at) / 1000) : 0;
        int video = remote_video(c);
        pthread_mutex_unlock(&lock);
        (*env)->CallVoidMethod(env, pjsua, on_call_state, id, (*env)->NewStringUTF(env, sip_call_id), ev->a, ev->b,
                               video, duration, JNI_FALSE);
    }
    check(env);
    (*env)->PopLocalFrame(env, NULL);
    pthread_mutex_lock(&lock);
    /* The call's slot is freed once its end has been reported, as pjsua frees it after on_call_state. */
    if (ev->kind == EV_CALL_STATE && ev->a == INV_DISCONNECTED && c->serial == ev->serial) {
        if (c->merged_with >= 0 && calls[c->merged_with].merged_with == id)
            calls[c->merged_with].merged_with = -1;
        c->in_use = 0;
    }
}

static void *work(void *arg)
{
    JNIEnv *env;
    (void)arg;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL);
    pthread_mutex_lock(&lock);
    while (running) {
        if (!queue) {
            pthread_cond_wait(&wake, &lock);
            continue;
        }
        long long wait = queue->due - now_ms();
        if (wait > 0) {
            struct timespec ts;
            clock_gettime(CLOCK_REALTIME, &ts);
            ts.tv_sec += wait / 1000;
            ts.tv_nsec += (wait % 1000) * 1000000;
            if (ts.tv_nsec >= 1000000000) {
                ts.tv_sec++;
                ts.tv_nsec -= 1000000000;
            }
            pthread_cond_timedwait(&wake, &lock, &ts);
            continue;
        }
        struct event *ev = queue;
        queue = ev->next;
        deliver(env, ev);
        free(ev);
    }
    pthread_mutex_unlock(&lock);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void hang_up(int id, int status)
{
    set_state(&calls[id], INV_DISCONNECTED, status);
    post(EV_CALL_STATE, id, 0, INV_DISCONNECTED, status, 0);
}

static jint make_call(JNIEnv *env, jstring uri, jobjectArray sip_call_id, jintArray call_id)
{
    const char *u = (*env)->GetStringUTFChars(env, uri, NULL);
    int ok = !strncmp(u, "sip:", 4) || !strncmp(u, "sips:", 5) || !strncmp(u, "tel:", 4);
    jint ret = PJ_SUCCESS;
    int id = -1;
    pthread_mutex_lock(&lock);
    if (!initialised || !configured)
        ret = PJ_EINVALIDOP;
    else if (!ok)
        ret = PJ_EINVAL;
    else if ((id = new_call(0, u)) < 0)
        ret = PJ_ETOOMANY;
    else {
        post(EV_CALL_STATE, id, 0, INV_CALLING, 0, 0);
        post(EV_CALL_STATE, id, RING_MS, INV_EARLY, 180, 0);
        post(EV_CALL_STATE, id, ANSWER_MS, INV_CONNECTING, 200, 0);
        post(EV_CALL_STATE, id, ANSWER_MS, INV_CONFIRMED, 200, 0);
        post(EV_MEDIA, id, ANSWER_MS, 0, 0, 0);
    }
    char cid[64];
    if (id >= 0)
        strcpy(cid, calls[id].sip_call_id);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, uri, u);
    if (id >= 0) {
        (*env)->SetIntArrayRegion(env, call_id, 0, 1, &id);
        (*env)->SetObjectArrayElement(env, sip_call_id, 0, (*env)->NewStringUTF(env, cid));
    }
    return ret;
}

/* The SIP proxy of the PPS data (the account server stand-in's 127.0.0.1:5060): a REGISTER datagram tells it where this
   client listens; it rings the client with "INVITE <from-uri>\r\nAlert-Info: <value>\r\n" (a call moved here). */
#define PROXY_PORT 5060
static int sip_fd = -1;

static void *listen_invites(void *arg)
{
    char buf[512], uri[256], alert[160];
    (void)arg;
    for (;;) {
        ssize_t n = recv(sip_fd, buf, sizeof buf - 1, 0);
        if (n <= 0)
            continue;
        buf[n] = 0;
        char *a = strstr(buf, "\r\nAlert-Info: ");
        alert[0] = 0;
        if (sscanf(buf, "INVITE %255s", uri) != 1)
            continue;
        if (a)
            sscanf(a + 14, "%159[^\r\n]", alert);
        pthread_mutex_lock(&lock);
        int id;
        if (registered && (id = new_call(1, uri)) >= 0) {
            strcpy(calls[id].alert, alert);
            post(EV_INCOMING, id, 0, 0, 0, 0);
        }
        pthread_mutex_unlock(&lock);
    }
    return NULL;
}

/* Called with lock held: opens the signalling socket once (it outlives PJSUA's restarts) and registers from it. */
static void register_with_proxy(void)
{
    struct sockaddr_in proxy = {.sin_family = AF_INET, .sin_port = htons(PROXY_PORT), .sin_addr.s_addr = htonl(INADDR_LOOPBACK)};
    if (sip_fd < 0) {
        struct sockaddr_in local = {.sin_family = AF_INET, .sin_addr.s_addr = htonl(INADDR_LOOPBACK)};
        pthread_t listener;
        sip_fd = socket(AF_INET, SOCK_DGRAM, 0);
        bind(sip_fd, (struct sockaddr *)&local, sizeof local);
        pthread_create(&listener, NULL, listen_invites, NULL);
        pthread_detach(listener);
    }
    sendto(sip_fd, "REGISTER\r\n", 10, 0, (struct sockaddr *)&proxy, sizeof proxy);
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_cysadex_pjsip_PJSUA_##name

FN(jint, nativeInit)(JNIEnv *env, jobject thiz, jstring user_agent, jstring lib_path, jboolean multi_party,
                     jboolean use_sles, jint output_frames, jint sample_rate, jint jb_init, jint jb_min_pre,
                     jint jb_max_pre, jint jb_max, jboolean use_rfc2833)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    on_call_state = (*env)->GetMethodID(env, cls, "on_call_state", "(ILjava/lang/String;IIIIZ)V");
    on_incoming_call = (*env)->GetMethodID(env, cls, "on_incoming_call",
                                           "(ILjava/lang/String;[Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    on_registration_state = (*env)->GetMethodID(env, cls, "on_registration_state", "(IZII)V");
    on_media_state = (*env)->GetMethodID(env, cls, "on_media_state", "(III)V");
    if (!on_call_state || !on_incoming_call || !on_registration_state || !on_media_state)
        return PJ_EINVAL;
    pthread_mutex_lock(&lock);
    if (initialised) {
        pthread_mutex_unlock(&lock);
        return PJ_EINVALIDOP;
    }
    (*env)->GetJavaVM(env, &vm);
    pjsua = (*env)->NewGlobalRef(env, thiz);
    if (!string_class)
        string_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/String"));
    srand((unsigned)time(NULL) ^ (unsigned)getpid());
    memset(calls, 0, sizeof calls);
    initialised = 1;
    running = 1;
    pthread_create(&worker, NULL, work, NULL);
    pthread_mutex_unlock(&lock);
    return PJ_SUCCESS;
}

FN(jint, nativeDestroy)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    if (!initialised) {
        pthread_mutex_unlock(&lock);
        return PJ_EINVALIDOP;
    }
    initialised = configured = registered = running = 0;
    while (queue) {
        struct event *ev = queue;
        queue = ev->next;
        free(ev);
    }
    memset(calls, 0, sizeof calls);
    pthread_cond_signal(&wake);
    pthread_mutex_unlock(&lock);
    if (pthread_equal(pthread_self(), worker))
        pthread_detach(worker);
    else
        pthread_join(worker, NULL);
    (*env)->DeleteGlobalRef(env, pjsua);
    pjsua = NULL;
    return PJ_SUCCESS;
}

FN(jint, nativeConfigure)(JNIEnv *env, jobject thiz, jstring trusted_ca_file, jstring configuration)
{
    pthread_mutex_lock(&lock);
    jint ret = initialised ? PJ_SUCCESS : PJ_EINVALIDOP;
    /* A new account: its registration starts over. */
    if (initialised)
        configured = 1, registered = 0;
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeRegister)(JNIEnv *env, jobject thiz, jboolean reset)
{
    pthread_mutex_lock(&lock);
    jint ret = configured ? PJ_SUCCESS : PJ_EINVALIDOP;
    /* The registrar accepts (or refuses with the code a test set); no expiry of its own (-1), so the app keeps its own refresh time. */
    if (configured) {
        register_with_proxy();
        post(EV_REG, -1, REINVITE_MS, refusal ? refusal : 200, 1, -1);
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeUnregister)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    jint ret = configured ? PJ_SUCCESS : PJ_EINVALIDOP;
    if (configured)
        post(EV_REG, -1, REINVITE_MS, 200, 0, 0);
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeStopRegistering)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    jint ret = configured ? PJ_SUCCESS : PJ_EINVALIDOP;
    registered = 0;
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeMakeCall)(JNIEnv *env, jobject thiz, jstring uri, jobjectArray sip_call_id, jintArray call_id,
                         jboolean apply_privacy, jboolean apply_oir)
{
    return make_call(env, uri, sip_call_id, call_id);
}

FN(jint, nativeMakeCivicAddressCall)(JNIEnv *env, jobject thiz, jstring uri, jobjectArray sip_call_id,
                                     jintArray call_id, jobject location, jboolean apply_privacy, jboolean apply_oir)
{
    return location ? make_call(env, uri, sip_call_id, call_id) : PJ_EINVAL;
}

FN(jint, nativeAnswerCall)(JNIEnv *env, jobject thiz, jint id, jint code, jobject correlator, jboolean apply_privacy,
                           jboolean apply_tir)
{
    jint ret = PJ_SUCCESS;
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (!c || !c->incoming || c->state >= INV_CONNECTING)
        ret = PJ_EINVALIDOP;
    else if (code < 100 || code > 699)
        ret = PJ_EINVAL;
    else if (code < 200) {
        set_state(c, INV_EARLY, code);
        post(EV_CALL_STATE, id, 0, INV_EARLY, code, 0);
    } else if (code < 300) {
        /* 200 sent; the far end's ACK confirms it. */
        set_state(c, INV_CONNECTING, code);
        post(EV_CALL_STATE, id, 0, INV_CONNECTING, code, 0);
        post(EV_CALL_STATE, id, REINVITE_MS, INV_CONFIRMED, code, 0);
        post(EV_MEDIA, id, REINVITE_MS, 0, 0, 0);
    } else
        hang_up(id, code);
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeRejectCall)(JNIEnv *env, jobject thiz, jint id, jint code, jboolean apply_privacy, jboolean apply_tir)
{
    jint ret = PJ_SUCCESS;
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (!c || !c->incoming || c->state >= INV_CONNECTING)
        ret = PJ_EINVALIDOP;
    else if (code < 300 || code > 699)
        ret = PJ_EINVAL;
    else
        hang_up(id, code);
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeHangupCall)(JNIEnv *env, jobject thiz, jint id)
{
    jint ret = PJ_SUCCESS;
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (!c || c->state == INV_DISCONNECTED)
        ret = PJ_EINVAL;
    else if (c->state >= INV_CONNECTING)
        hang_up(id, 200); /* BYE */
    else
        hang_up(id, c->incoming ? 603 : 487); /* declined, or CANCEL answered with 487 */
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeGetCallState)(JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    jint state = c ? c->state : INV_NULL;
    pthread_mutex_unlock(&lock);
    return state;
}

FN(jint, nativeActiveCallCount)(JNIEnv *env, jobject thiz)
{
    jint n = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_CALLS; i++)
        n += calls[i].in_use;
    pthread_mutex_unlock(&lock);
    return n;
}

FN(jstring, nativeGetRemoteUri)(JNIEnv *env, jobject thiz, jint id)
{
    char uri[256] = "";
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c)
        strcpy(uri, c->remote_uri);
    pthread_mutex_unlock(&lock);
    return c ? (*env)->NewStringUTF(env, uri) : NULL;
}

FN(jstring, nativeGetExtraIdInfo)(JNIEnv *env, jobject thiz, jint id)
{
    char info[128] = "";
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c)
        strcpy(info, c->extra_id);
    pthread_mutex_unlock(&lock);
    return info[0] ? (*env)->NewStringUTF(env, info) : NULL;
}

/* An anonymous caller's identity is withheld. */
FN(jboolean, nativeIsIdInfoWithheld)(JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    jboolean withheld = c && c->incoming && strstr(c->remote_uri, "anonymous") != NULL;
    pthread_mutex_unlock(&lock);
    return withheld;
}

FN(void, nativeSetHold)(JNIEnv *env, jobject thiz, jint id, jboolean hold)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    /* The re-INVITE's answer puts the media on or off hold. */
    if (c && c->state == INV_CONFIRMED && c->user_held != hold) {
        c->user_held = hold;
        post(EV_MEDIA, id, REINVITE_MS, 0, 0, 0);
    }
    pthread_mutex_unlock(&lock);
}

FN(jboolean, nativeIsHeld)(JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    jboolean held = c && c->held;
    pthread_mutex_unlock(&lock);
    return held;
}

FN(jboolean, nativeIsUserHeld)(JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    jboolean held = c && c->user_held;
    pthread_mutex_unlock(&lock);
    return held;
}

FN(jint, nativeSetMute)(JNIEnv *env, jobject thiz, jint id, jboolean mute)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c)
        c->mute = mute;
    pthread_mutex_unlock(&lock);
    return c ? PJ_SUCCESS : PJ_EINVAL;
}

FN(jboolean, nativeIsMute)(JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    jboolean mute = c && c->mute;
    pthread_mutex_unlock(&lock);
    return mute;
}

/* A change of the far end's video on a confirmed call is reported as a new call state. */
static void set_video(jint id, int allowed, int enabled)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c) {
        int before = remote_video(c);
        if (allowed >= 0)
            c->video_allowed = allowed;
        if (enabled >= 0)
            c->video_enabled = enabled;
        if (remote_video(c) != before)
            post(EV_CALL_STATE, id, REINVITE_MS, INV_CONFIRMED, 200, 0);
    }
    pthread_mutex_unlock(&lock);
}

FN(void, nativeSetVideoAllowed)(JNIEnv *env, jobject thiz, jint id, jboolean allowed)
{
    set_video(id, allowed, -1);
}

FN(void, nativeSetCallVideoEnabled)(JNIEnv *env, jobject thiz, jint id, jboolean enabled)
{
    set_video(id, -1, enabled);
}

FN(jint, nativeMergeCalls)(JNIEnv *env, jobject thiz, jint id, jint dest)
{
    jint ret = PJ_EINVALIDOP;
    pthread_mutex_lock(&lock);
    struct call *a = live(id), *b = live(dest);
    if (a && b && a != b && a->state == INV_CONFIRMED && b->state == INV_CONFIRMED && a->merged_with < 0 &&
        b->merged_with < 0) {
        a->merged_with = dest;
        b->merged_with = id;
        ret = PJ_SUCCESS;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeUnmergeCall)(JNIEnv *env, jobject thiz, jint id)
{
    jint ret = PJ_EINVALIDOP;
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c && c->merged_with >= 0) {
        calls[c->merged_with].merged_with = -1;
        c->merged_with = -1;
        ret = PJ_SUCCESS;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

/* The far end accepts the REFER and then ends the call with a BYE. */
FN(jint, nativeTransferCall)(JNIEnv *env, jobject thiz, jint id, jstring dest_uri, jobjectArray filenames)
{
    jint ret = PJ_EINVALIDOP;
    const char *u = (*env)->GetStringUTFChars(env, dest_uri, NULL);
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c && c->state == INV_CONFIRMED && !c->transfer_to[0]) {
        snprintf(c->transfer_to, sizeof c->transfer_to, "%s", u);
        post(EV_CALL_STATE, id, REFER_MS, INV_DISCONNECTED, 200, 0);
        ret = PJ_SUCCESS;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, dest_uri, u);
    return ret;
}

/* The REFER with Replaces joins the two far ends; both of our calls end. */
FN(jint, nativeAttendedCallTransfer)(JNIEnv *env, jobject thiz, jint id, jint dest)
{
    jint ret = PJ_EINVALIDOP;
    pthread_mutex_lock(&lock);
    struct call *a = live(id), *b = live(dest);
    if (a && b && a != b && a->state == INV_CONFIRMED && b->state == INV_CONFIRMED && !a->transfer_to[0]) {
        snprintf(a->transfer_to, sizeof a->transfer_to, "%s", b->remote_uri);
        post(EV_CALL_STATE, id, REFER_MS, INV_DISCONNECTED, 200, 0);
        post(EV_CALL_STATE, dest, REFER_MS, INV_DISCONNECTED, 200, 0);
        ret = PJ_SUCCESS;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

FN(jint, nativeSendDtmfRfc2833)(JNIEnv *env, jobject thiz, jint id, jstring digits)
{
    if (!digits)
        return PJ_EINVAL;
    const char *d = (*env)->GetStringUTFChars(env, digits, NULL);
    jint ret = d[0] && strspn(d, "0123456789*#ABCDabcd") == strlen(d) ? PJ_SUCCESS : PJ_EINVAL;
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    /* Telephone events go out on the RTP stream, so the media must be flowing. */
    if (ret == PJ_SUCCESS && (!c || !c->media_since))
        ret = PJ_EINVALIDOP;
    /* The far end hears them. */
    if (ret == PJ_SUCCESS)
        strncat(c->dtmf, d, sizeof c->dtmf - strlen(c->dtmf) - 1);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, digits, d);
    return ret;
}

FN(void, nativePatchCall)(JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c && c->state == INV_CONFIRMED)
        post(EV_MEDIA, id, REINVITE_MS, 0, 0, 0);
    pthread_mutex_unlock(&lock);
}

static void set_int(JNIEnv *env, jobject o, const char *name, jint v)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    if (f)
        (*env)->SetIntField(env, o, f, v);
    check(env);
}

static void set_rtcp(JNIEnv *env, jobject stats, const char *name, unsigned ssrc, long long media_ms)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, stats), name, "Lcom/cysadex/pjsip/CallMediaStats$RTCP;");
    jobject r = f ? (*env)->GetObjectField(env, stats, f) : NULL;
    check(env);
    if (!r)
        return;
    jfieldID s = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, r), "ssrc", "J");
    if (s)
        (*env)->SetLongField(env, r, s, ssrc);
    check(env);
    /* PCMU at 20 ms a packet, 160 bytes of payload; an RTCP report every 5 s. */
    set_int(env, r, "pkt", (jint)(media_ms / 20));
    set_int(env, r, "bytes", (jint)(media_ms / 20 * 160));
    set_int(env, r, "update_cnt", (jint)(media_ms / 5000));
}

FN(jint, nativeGetCallStats)(JNIEnv *env, jobject thiz, jint id, jobject stats)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    char cid[64] = "";
    long long media_ms = 0;
    unsigned ssrc = 0;
    if (c) {
        strcpy(cid, c->sip_call_id);
        media_ms = c->media_ms + (c->media_since ? now_ms() - c->media_since : 0);
        ssrc = c->ssrc;
    }
    pthread_mutex_unlock(&lock);
    if (!c || !stats)
        return PJ_EINVAL;
    jclass cls = (*env)->GetObjectClass(env, stats);
    jfieldID codec = (*env)->GetFieldID(env, cls, "codecName", "Ljava/lang/String;");
    if (codec)
        (*env)->SetObjectField(env, stats, codec, (*env)->NewStringUTF(env, "PCMU"));
    check(env);
    jfieldID call_id = (*env)->GetFieldID(env, cls, "callId", "Ljava/lang/String;");
    if (call_id)
        (*env)->SetObjectField(env, stats, call_id, (*env)->NewStringUTF(env, cid));
    check(env);
    set_int(env, stats, "clockRate", 8000);
    set_rtcp(env, stats, "rx", ssrc ^ 0x5a5a5a5a, media_ms);
    set_rtcp(env, stats, "tx", ssrc, media_ms);
    return PJ_SUCCESS;
}

FN(jint, nativeEnableMidcallKeepAlive)(JNIEnv *env, jobject thiz, jboolean enable)
{
    return initialised ? PJ_SUCCESS : PJ_EINVALIDOP;
}

FN(void, nativeDoAudioProcessing)(JNIEnv *env, jobject thiz, jboolean enabled)
{
}

FN(jint, nativeSetMetaQRSettings)(JNIEnv *env, jobject thiz, jboolean enabled, jint transmit_loss, jint receive_loss,
                                  jboolean use_blp)
{
    return initialised ? PJ_SUCCESS : PJ_EINVALIDOP;
}

/* Test side: the registrar answers every later REGISTER with code (0: accepts again). */
JNIEXPORT void JNICALL Java_com_cysadex_pjsip_SipFarEnd_refuseRegistrations(JNIEnv *env, jclass cls, jint code)
{
    pthread_mutex_lock(&lock);
    refusal = code;
    pthread_mutex_unlock(&lock);
}

/* Test side (com.cysadex.pjsip.SipFarEnd): a far end calls this registered account. Returns the call id, or -1. */
JNIEXPORT jint JNICALL Java_com_cysadex_pjsip_SipFarEnd_incomingCall(JNIEnv *env, jclass cls, jstring from_uri,
                                                                     jstring extra_id_info)
{
    const char *u = (*env)->GetStringUTFChars(env, from_uri, NULL);
    const char *x = extra_id_info ? (*env)->GetStringUTFChars(env, extra_id_info, NULL) : NULL;
    int id = -1;
    pthread_mutex_lock(&lock);
    if (registered && (id = new_call(1, u)) >= 0) {
        if (x)
            snprintf(calls[id].extra_id, sizeof calls[id].extra_id, "%s", x);
        post(EV_INCOMING, id, 0, 0, 0, 0);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, from_uri, u);
    if (x)
        (*env)->ReleaseStringUTFChars(env, extra_id_info, x);
    return id;
}

/* Test side: the far end ends call id (a CANCEL before it is answered, a BYE after); false when no such call. */
JNIEXPORT jboolean JNICALL Java_com_cysadex_pjsip_SipFarEnd_hangUp(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    int ok = c && c->state != INV_DISCONNECTED;
    if (ok)
        hang_up(id, c->state == INV_CONFIRMED ? 200 : 487);
    pthread_mutex_unlock(&lock);
    return ok;
}

/* Test side: the URI a transfer referred this call's far end to ("" if none); kept until the slot is reused. */
JNIEXPORT jstring JNICALL Java_com_cysadex_pjsip_SipFarEnd_referredTo(JNIEnv *env, jclass cls, jint id)
{
    char u[256] = "";
    pthread_mutex_lock(&lock);
    if (id >= 0 && id < MAX_CALLS)
        strcpy(u, calls[id].transfer_to);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, u);
}

/* Test side: whether the far end of call id has been put on hold (the hold re-INVITE answered). */
JNIEXPORT jboolean JNICALL Java_com_cysadex_pjsip_SipFarEnd_isHeld(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    jboolean held = c && c->held;
    pthread_mutex_unlock(&lock);
    return held;
}

/* Test side: the DTMF digits the far end of call id has heard ("" if none); kept until the slot is reused. */
JNIEXPORT jstring JNICALL Java_com_cysadex_pjsip_SipFarEnd_dtmfHeard(JNIEnv *env, jclass cls, jint id)
{
    char d[64] = "";
    pthread_mutex_lock(&lock);
    if (id >= 0 && id < MAX_CALLS)
        strcpy(d, calls[id].dtmf);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, d);
}

/* Test side: the call whose far end call id is bridged with in a conference, or -1. */
JNIEXPORT jint JNICALL Java_com_cysadex_pjsip_SipFarEnd_mergedWith(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    jint with = c ? c->merged_with : -1;
    pthread_mutex_unlock(&lock);
    return with;
}

/* Video side: what the camera sends on a call and how the far end's video is shown. No device
 * exists, so these keep state only. */
JNIEXPORT void JNICALL Java_com_cysadex_pjsip_CameraPreview_setVideoTXEnabled(JNIEnv *env, jobject thiz, jint id,
                                                                               jboolean enabled)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c)
        c->tx_video = enabled;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cysadex_pjsip_CameraPreview_setVideoTXEncodedSize(JNIEnv *env, jobject thiz, jint id,
                                                                                   jint width, jint height)
{
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c)
        c->tx_width = width, c->tx_height = height;
    pthread_mutex_unlock(&lock);
}

static struct { jint format, width, height, rotation; long long frames; } preview;

JNIEXPORT void JNICALL Java_com_cysadex_pjsip_NativePreviewCallback_nativeSetFrameInfo(JNIEnv *env, jobject thiz,
                                                                                       jint format, jint width,
                                                                                       jint height, jint rotation)
{
    pthread_mutex_lock(&lock);
    preview.format = format, preview.width = width, preview.height = height, preview.rotation = rotation;
    pthread_mutex_unlock(&lock);
}

/* A frame goes out on every call that sends video; the far end receives it. */
JNIEXPORT void JNICALL Java_com_cysadex_pjsip_NativePreviewCallback_nativePreviewFrame(JNIEnv *env, jobject thiz,
                                                                                       jbyteArray data)
{
    pthread_mutex_lock(&lock);
    preview.frames++;
    pthread_mutex_unlock(&lock);
}

static struct { jint rotation, width, height, attached; } render;

JNIEXPORT void JNICALL Java_com_cysadex_pjsip_VideoSurface_nativeSetRotation(JNIEnv *env, jobject thiz, jint rotation)
{
    pthread_mutex_lock(&lock);
    render.rotation = rotation;
    pthread_mutex_unlock(&lock);
}

/* A null surface detaches the view: nothing is drawn until the next configuration. */
JNIEXPORT void JNICALL Java_com_cysadex_pjsip_VideoSurface_nativeReportConfiguration(JNIEnv *env, jobject thiz,
                                                                                     jobject view, jobject surface,
                                                                                     jint width, jint height)
{
    pthread_mutex_lock(&lock);
    render.attached = surface != NULL;
    render.width = surface ? width : 0;
    render.height = surface ? height : 0;
    pthread_mutex_unlock(&lock);
}

/* Milliseconds since the call last received video: 0 while the far end sends it, -1 when it never has. */
JNIEXPORT jint JNICALL Java_com_cysadex_pjsip_VideoSurface_timeSinceRX(JNIEnv *env, jclass cls, jint id)
{
    jint ms = -1;
    pthread_mutex_lock(&lock);
    struct call *c = live(id);
    if (c && c->video_rx_at)
        ms = remote_video(c) && !c->held ? 0 : (jint)(now_ms() - c->video_rx_at);
    pthread_mutex_unlock(&lock);
    return ms;
}

/* Tone generators (PjsTonegen): created against the engine's conference bridge, which exists
 * while the stack is initialised; each holds the tone it plays. Handles are slot + 1 with a serial
 * above, so a freed or stale handle is refused. */
#define MAX_TONEGENS 8
#define CONF_HANDLE 1
static struct tonegen { int in_use, playing, country, tone, mode; unsigned serial; } tonegens[MAX_TONEGENS];

static struct tonegen *tonegen_of(jlong handle)
{
    long long slot = (handle & 0xff) - 1;
    if (slot < 0 || slot >= MAX_TONEGENS || !tonegens[slot].in_use || tonegens[slot].serial != (unsigned)(handle >> 8))
        return NULL;
    return &tonegens[slot];
}

/* createParams[0] is the country code; out: [0] the tonegen handle, [1] the conference handle. */
JNIEXPORT jboolean JNICALL Java_com_cysadex_pjsip_PjsTonegen_nativePjsTonegenCreate(JNIEnv *env, jclass cls,
                                                                                    jlongArray handle_data,
                                                                                    jlongArray create_params)
{
    jlong params[1] = { 0 }, out[2];
    if ((*env)->GetArrayLength(env, handle_data) < 2 || (*env)->GetArrayLength(env, create_params) < 1)
        return JNI_FALSE;
    (*env)->GetLongArrayRegion(env, create_params, 0, 1, params);
    pthread_mutex_lock(&lock);
    int slot = 0;
    while (slot < MAX_TONEGENS && tonegens[slot].in_use)
        slot++;
    if (!initialised || slot == MAX_TONEGENS) {
        pthread_mutex_unlock(&lock);
        return JNI_FALSE;
    }
    struct tonegen *t = &tonegens[slot];
    memset(t, 0, sizeof *t);
    t->in_use = 1;
    t->serial = ++next_serial;
    t->country = (int)params[0];
    out[0] = ((jlong)t->serial << 8) | (slot + 1);
    out[1] = CONF_HANDLE;
    pthread_mutex_unlock(&lock);
    (*env)->SetLongArrayRegion(env, handle_data, 0, 2, out);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cysadex_pjsip_PjsTonegen_nativePjsTonegenStartTone(JNIEnv *env, jclass cls,
                                                                                   jint tone, jlong conf, jlong handle,
                                                                                   jint mode)
{
    pthread_mutex_lock(&lock);
    struct tonegen *t = tonegen_of(handle);
    if (t && conf == CONF_HANDLE)
        t->playing = 1, t->tone = tone, t->mode = mode;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cysadex_pjsip_PjsTonegen_nativePjsTonegenStopTone(JNIEnv *env, jclass cls, jlong conf,
                                                                                  jlong handle)
{
    pthread_mutex_lock(&lock);
    struct tonegen *t = tonegen_of(handle);
    if (t && conf == CONF_HANDLE)
        t->playing = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cysadex_pjsip_PjsTonegen_nativePjsTonegenDealloc(JNIEnv *env, jclass cls, jlong handle)
{
    pthread_mutex_lock(&lock);
    struct tonegen *t = tonegen_of(handle);
    if (t)
        t->in_use = t->playing = 0;
    pthread_mutex_unlock(&lock);
}
