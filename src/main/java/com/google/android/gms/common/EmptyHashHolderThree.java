package com.google.android.gms.common;

final class EmptyHashHolderThree extends ByteArrayHolder {
    EmptyHashHolderThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return CertificateHash0.encodeLatin1("");
    }
}
