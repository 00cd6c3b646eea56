/*
 * Stand-in for the NOLO SDK's native library libNoloVR.so: the com.evmelor.JNITest natives the app
 * calls. UsbNoloDevice hands it each pair of 64-byte USB reports (0xA5, then 0xA6); it decodes them
 * into the state of four devices and builds com.evmelor.Nolo_Pose / Nolo_ControllerStates from it.
 *
 * Report layout (all multi-byte values little-endian):
 *   report 1: byte 0 = 0xA5, bytes 1-25 device 0 (head marker), bytes 26-50 device 1 (left controller)
 *   report 2: byte 0 = 0xA6, bytes 1-25 device 2 (right controller), bytes 26-50 device 3 (base station)
 *   bytes 51-63 of both are unused. A pair whose first bytes are not 0xA5/0xA6 is ignored.
 * One device record (25 bytes, offsets from its start):
 *   +0  tracking status, u8 (0 not tracked, 1 tracked; what GetDeviceTrackingStatus returns)
 *   +1  position x, y, z: int16 each, millimetres
 *   +7  rotation quaternion x, y, z, w: int16 each, value * 32767
 *   +15 velocity x, y, z: int16 each, millimetres per second
 *   +21 buttons, u8, the bits NoloController reads: 0 primary, 1 secondary, 2 grip, 3 trigger,
 *       4 menu
 *   +22 touches, u8: same bits
 *   +23 touchpad x, y: int8 each, value * 127
 * Buttons, touches and touchpad mean something for devices 1 and 2 only.
 * Loading, initSo and SetConectedStatus(0) (device gone) clear every device: status 0, zero pose, identity rotation.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

#define REPORT 64
#define RECORD 25

typedef struct {
    int status;
    float pos[3], rot[4], vel[3];
    int buttons, touches;
    float pad[2];
} Device;

static Device devices[4];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void clear_devices(void) {
    memset(devices, 0, sizeof devices);
    for (int i = 0; i < 4; i++)
        devices[i].rot[3] = 1.0f;
}

static float i16(const unsigned char *b, int off, float scale) {
    return (float) (short) (b[off] | (b[off + 1] << 8)) / scale;
}

static void decode(Device *d, const unsigned char *r) {
    d->status = r[0];
    for (int i = 0; i < 3; i++) {
        d->pos[i] = i16(r, 1 + 2 * i, 1000.0f);
        d->vel[i] = i16(r, 15 + 2 * i, 1000.0f);
    }
    for (int i = 0; i < 4; i++)
        d->rot[i] = i16(r, 7 + 2 * i, 32767.0f);
    d->buttons = r[21];
    d->touches = r[22];
    d->pad[0] = (signed char) r[23] / 127.0f;
    d->pad[1] = (signed char) r[24] / 127.0f;
}

/* Copies device type's state, or returns 0 for a type that is not 0-3. */
static int snapshot(jint type, Device *out) {
    if (type < 0 || type > 3)
        return 0;
    pthread_mutex_lock(&lock);
    *out = devices[type];
    pthread_mutex_unlock(&lock);
    return 1;
}

static jobject vector3(JNIEnv *env, const float *v) {
    jclass cls = (*env)->FindClass(env, "com/evmelor/Nolo_Vector3");
    if (cls == NULL)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(FFF)V");
    return init == NULL ? NULL : (*env)->NewObject(env, cls, init, v[0], v[1], v[2]);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    clear_devices();
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_evmelor_JNITest_initSo(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    clear_devices();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_evmelor_JNITest_SetConectedStatus(JNIEnv *env, jclass cls, jint status) {
    if (status == 0) {
        pthread_mutex_lock(&lock);
        clear_devices();
        pthread_mutex_unlock(&lock);
    }
}

JNIEXPORT void JNICALL Java_com_evmelor_JNITest_sendDataToUnity(JNIEnv *env, jclass cls, jbyteArray first,
                                                                jbyteArray second) {
    unsigned char a[REPORT], b[REPORT];
    if (first == NULL || second == NULL || (*env)->GetArrayLength(env, first) < REPORT
            || (*env)->GetArrayLength(env, second) < REPORT)
        return;
    (*env)->GetByteArrayRegion(env, first, 0, REPORT, (jbyte *) a);
    (*env)->GetByteArrayRegion(env, second, 0, REPORT, (jbyte *) b);
    if (a[0] != 0xA5 || b[0] != 0xA6)
        return;
    pthread_mutex_lock(&lock);
    decode(&devices[0], a + 1);
    decode(&devices[1], a + 1 + RECORD);
    decode(&devices[2], b + 1);
    decode(&devices[3], b + 1 + RECORD);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_evmelor_JNITest_GetDeviceTrackingStatus(JNIEnv *env, jclass cls, jint type) {
    Device d;
    return snapshot(type, &d) ? d.status : 0;
}

/* Null for an unknown device type. */
JNIEXPORT jobject JNICALL Java_com_evmelor_JNITest_GetPoseByDeviceType(JNIEnv *env, jclass cls, jint type) {
    Device d;
    if (!snapshot(type, &d))
        return NULL;
    jclass qcls = (*env)->FindClass(env, "com/evmelor/Nolo_Quaternion");
    jclass pcls = (*env)->FindClass(env, "com/evmelor/Nolo_Pose");
    if (qcls == NULL || pcls == NULL)
        return NULL;
    jmethodID qinit = (*env)->GetMethodID(env, qcls, "<init>", "(FFFF)V");
    jmethodID pinit = (*env)->GetMethodID(env, pcls, "<init>",
            "(Lcom/evmelor/Nolo_Vector3;Lcom/evmelor/Nolo_Quaternion;Lcom/evmelor/Nolo_Vector3;)V");
    if (qinit == NULL || pinit == NULL)
        return NULL;
    jobject pos = vector3(env, d.pos);
    jobject vel = vector3(env, d.vel);
    jobject rot = (*env)->NewObject(env, qcls, qinit, d.rot[0], d.rot[1], d.rot[2], d.rot[3]);
    if (pos == NULL || vel == NULL || rot == NULL)
        return NULL;
    return (*env)->NewObject(env, pcls, pinit, pos, rot, vel);
}

/* Null for a device type that is not a controller (1 left, 2 right). */
JNIEXPORT jobject JNICALL Java_com_evmelor_JNITest_GetControllerStatesByDeviceType(JNIEnv *env, jclass cls,
                                                                                   jint type) {
    Device d;
    if ((type != 1 && type != 2) || !snapshot(type, &d))
        return NULL;
    jclass scls = (*env)->FindClass(env, "com/evmelor/Nolo_ControllerStates");
    if (scls == NULL)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, scls, "<init>", "(IILcom/evmelor/Nolo_Vector3;)V");
    float axis[3] = {d.pad[0], d.pad[1], 0.0f};
    jobject pad = vector3(env, axis);
    if (init == NULL || pad == NULL)
        return NULL;
    return (*env)->NewObject(env, scls, init, d.buttons, d.touches, pad);
}
