//! Objects handed to Kotlin as handles, and the HostSource callback through which an engine
//! reads the account's records from the host's medium.

use crate::*;
use std::ptr::null_mut;
use std::sync::atomic::{AtomicPtr, Ordering};
use std::sync::Arc;

/// An object crosses as `Arc::into_raw`; every method call consumes the clone it is given.
pub fn into_handle<T>(value: T) -> u64 {
    Arc::into_raw(Arc::new(value)) as u64
}

pub fn take<T>(handle: u64) -> Arc<T> {
    unsafe { Arc::from_raw(handle as *const T) }
}

pub fn clone_handle<T>(handle: u64) -> u64 {
    unsafe { Arc::increment_strong_count(handle as *const T) };
    handle
}

/// Runs a method on the object behind a handle the call owns.
pub fn with<T, R: Default>(handle: u64, status: &mut RustCallStatus, f: impl FnOnce(&T) -> Result<R, Fail>) -> R {
    let object = take::<T>(handle);
    call(status, || f(&object))
}

/// The clone and free exports of an object type.
macro_rules! object {
    ($t:ty, $clone:ident, $free:ident) => {
        #[no_mangle]
        pub extern "C" fn $clone(handle: u64, status: &mut RustCallStatus) -> u64 {
            call(status, || Ok(crate::host::clone_handle::<$t>(handle)))
        }

        #[no_mangle]
        pub extern "C" fn $free(handle: u64, status: &mut RustCallStatus) {
            call(status, || Ok(drop(crate::host::take::<$t>(handle))))
        }
    };
}

#[repr(C)]
pub struct VTableHostSource {
    free: extern "C" fn(u64),
    clone: extern "C" fn(u64) -> u64,
    read: extern "C" fn(u64, RustBuffer, *mut RustBuffer, *mut RustCallStatus),
    read_blob: extern "C" fn(u64, RustBuffer, *mut RustBuffer, *mut RustCallStatus),
}

// Kotlin keeps the vtable alive for the life of the process.
static HOST_SOURCE: AtomicPtr<VTableHostSource> = AtomicPtr::new(null_mut());

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_init_callback_vtable_hostsource(vtable: *const VTableHostSource) {
    HOST_SOURCE.store(vtable as *mut _, Ordering::SeqCst)
}

/// A HostSource handle that this library owns; it is freed when dropped.
pub struct Host(pub u64);

impl Host {
    pub fn read(&self, path: &str) -> Result<Vec<u8>, Fail> {
        let vtable = unsafe { &*HOST_SOURCE.load(Ordering::SeqCst) };
        let mut out = RustBuffer::default();
        let mut status = RustCallStatus { code: 0, error_buf: RustBuffer::default() };
        (vtable.read)(self.0, lower_string(path.to_string()), &mut out, &mut status);
        match status.code {
            0 => Ok(from_buffer::<Bytes>(&out.into_vec()).0),
            1 => Err(Fail::Declared(status.error_buf.into_vec())),
            _ => Err(Fail::Unexpected(format!("reading {}: {}", path, String::from_utf8_lossy(&status.error_buf.into_vec())))),
        }
    }
}

impl Drop for Host {
    fn drop(&mut self) {
        let vtable = unsafe { &*HOST_SOURCE.load(Ordering::SeqCst) };
        (vtable.free)(self.0)
    }
}
