//! Values inside buffers, as the Kotlin converters read and write them: big-endian numbers,
//! i32-prefixed strings, bytes and lists, a tag byte before an optional, ordinal + 1 for enums.

pub struct Writer(pub Vec<u8>);

impl Writer {
    pub fn new() -> Writer {
        Writer(Vec::new())
    }
    pub fn i8(&mut self, v: i8) {
        self.0.push(v as u8)
    }
    pub fn i32(&mut self, v: i32) {
        self.0.extend_from_slice(&v.to_be_bytes())
    }
    pub fn i64(&mut self, v: i64) {
        self.0.extend_from_slice(&v.to_be_bytes())
    }
    pub fn bytes(&mut self, v: &[u8]) {
        self.i32(v.len() as i32);
        self.0.extend_from_slice(v)
    }
    pub fn string(&mut self, v: &str) {
        self.bytes(v.as_bytes())
    }
}

pub struct Reader<'a> {
    buf: &'a [u8],
    pos: usize,
}

impl<'a> Reader<'a> {
    pub fn new(buf: &'a [u8]) -> Reader<'a> {
        Reader { buf, pos: 0 }
    }
    fn take(&mut self, n: usize) -> &'a [u8] {
        let s = &self.buf[self.pos..self.pos + n];
        self.pos += n;
        s
    }
    pub fn i8(&mut self) -> i8 {
        self.take(1)[0] as i8
    }
    pub fn i32(&mut self) -> i32 {
        i32::from_be_bytes(self.take(4).try_into().unwrap())
    }
    pub fn i64(&mut self) -> i64 {
        i64::from_be_bytes(self.take(8).try_into().unwrap())
    }
    pub fn bytes(&mut self) -> Vec<u8> {
        let n = self.i32() as usize;
        self.take(n).to_vec()
    }
}

/// A ByteArray field.
#[derive(Clone, Debug, Default, PartialEq)]
pub struct Bytes(pub Vec<u8>);

/// An object or callback handle.
pub type Handle = u64;

pub trait Wire: Sized {
    fn write(&self, w: &mut Writer);
    fn read(r: &mut Reader) -> Self;
}

impl Wire for String {
    fn write(&self, w: &mut Writer) {
        w.string(self)
    }
    fn read(r: &mut Reader) -> Self {
        String::from_utf8(r.bytes()).unwrap()
    }
}
impl Wire for Bytes {
    fn write(&self, w: &mut Writer) {
        w.bytes(&self.0)
    }
    fn read(r: &mut Reader) -> Self {
        Bytes(r.bytes())
    }
}
impl Wire for bool {
    fn write(&self, w: &mut Writer) {
        w.i8(*self as i8)
    }
    fn read(r: &mut Reader) -> Self {
        r.i8() != 0
    }
}
impl Wire for i64 {
    fn write(&self, w: &mut Writer) {
        w.i64(*self)
    }
    fn read(r: &mut Reader) -> Self {
        r.i64()
    }
}
impl Wire for u64 {
    fn write(&self, w: &mut Writer) {
        w.i64(*self as i64)
    }
    fn read(r: &mut Reader) -> Self {
        r.i64() as u64
    }
}
impl Wire for i32 {
    fn write(&self, w: &mut Writer) {
        w.i32(*self)
    }
    fn read(r: &mut Reader) -> Self {
        r.i32()
    }
}
impl Wire for u32 {
    fn write(&self, w: &mut Writer) {
        w.i32(*self as i32)
    }
    fn read(r: &mut Reader) -> Self {
        r.i32() as u32
    }
}
impl<T: Wire> Wire for Option<T> {
    fn write(&self, w: &mut Writer) {
        match self {
            None => w.i8(0),
            Some(v) => {
                w.i8(1);
                v.write(w)
            }
        }
    }
    fn read(r: &mut Reader) -> Self {
        if r.i8() == 0 {
            None
        } else {
            Some(T::read(r))
        }
    }
}
impl<T: Wire> Wire for Vec<T> {
    fn write(&self, w: &mut Writer) {
        w.i32(self.len() as i32);
        for v in self {
            v.write(w)
        }
    }
    fn read(r: &mut Reader) -> Self {
        let n = r.i32() as usize;
        (0..n).map(|_| T::read(r)).collect()
    }
}
impl<T: Wire> Wire for (String, T) {
    fn write(&self, w: &mut Writer) {
        self.0.write(w);
        self.1.write(w)
    }
    fn read(r: &mut Reader) -> Self {
        (String::read(r), T::read(r))
    }
}

/// A value serialized into a buffer of its own, as a record argument or result crosses.
pub fn to_buffer<T: Wire>(value: &T) -> Vec<u8> {
    let mut w = Writer::new();
    value.write(&mut w);
    w.0
}

pub fn from_buffer<T: Wire>(bytes: &[u8]) -> T {
    T::read(&mut Reader::new(bytes))
}
