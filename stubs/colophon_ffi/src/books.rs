//! Domain logic of namespace "reading.books", written from the app's callers (app/books/ReadingRepository.kt
//! and the UI jobs that send commands). The state is rebuilt from the recorded operations on every call.
//!
//! Book: id, title, creator, isbn?, coverID?, catalogKey? (kept only for catalogMembership), pages?,
//!   fraction (0..1, starts at 0), page?, and its readings; status/started/finished are the last reading's.
//!   Statuses: shelf, wantToRead, reading, paused, stopped, finished. A new book has one reading {shelf}.
//! Heads: plan, metadata and activity hold the id of the last op that set that component; addBook sets all
//!   three. A note's head (its "revision") is the last op that set its text (addNote, editNote, resolveNote).
//! Commands (every one is recorded; one with a bad field or a missing or deleted target changes nothing):
//!   addBook {id, title(non-blank), creator, catalogKey, isbn, coverID, pages}; a used id is invalidArgument.
//!   setPlan {id, expect, status, reread?, started, finished}: sets the current reading, or with reread=true
//!     starts a new one; moves the plan head.
//!   position {id, fraction(0..1), page}: moves the activity head. No expect.
//!   editBook {id, expect, pages}: sets pages; moves the metadata head.
//!   deleteBook {id, expect}: always deletes (expect is not compared; the UI does not check conflicts).
//!   addNote {book, id, text, quote, location} (empty quote/location count as none).
//!   editNote {id, expect, text}, deleteNote {id, expect},
//!   resolveNote {id, expect, text, resolves:[op ids]}: sets the text and marks those conflicts resolved.
//! Conflicts: a write whose expect (when not null) differs from its component's current head is recorded
//!   but loses: the current value stays, and the write becomes a conflict row of its object:
//!   {operation, component:"plan"|"metadata"|"text", resolved, historical, candidate, authorLabel}, candidate
//!   being what it tried to set ({status,started?,finished?}, {pages?}, {text}, or {} for a stale deleteNote,
//!   which the note editor shows as "Delete this note"). A conflict stays open until an accepted resolveNote
//!   lists it; it is historical once its object is deleted. Later ops on a deleted object are ignored.
//! Queries (paged ones take limit/cursor and answer {rows, next?}; a cursor is "<offset>:<log length>",
//!   so any new op makes it staleCursor; absent values are left out of rows rather than written as null):
//!   books -> rows of book objects, in the order added; book {id} -> {book, currentReading, heads};
//!   readings {book} -> rows {status, started?, finished?}, oldest first;
//!   bookNotes {book, order:"newest"} -> rows {id, truncated, alternativeCount (open conflicts), textPreview,
//!     quotePreview?, location?, authorLabel (the note's writer), revision}, newest created first; previews
//!     keep 200 characters and truncated says one was cut;
//!   note {id} -> {text, quote?}; conflicts {object: book or note id} -> conflict rows in log order;
//!   catalogMembership {keys: up to 100 strings} -> [{key, total}], total = books not deleted whose
//!     catalogKey or isbn is the key (the search sends both kinds of key).

use crate::json::Json;
use std::collections::HashMap;

/// One recorded operation, in log order.
pub struct Op {
    pub id: String,
    pub author: String,
    pub author_label: String,
    pub created_ms: i64,
    pub command: String,
    pub payload: Json,
}

const INVALID: &str = "invalidArgument";
const STATUSES: [&str; 6] = ["shelf", "wantToRead", "reading", "paused", "stopped", "finished"];
const PREVIEW_CHARS: usize = 200;

struct Reading {
    status: String,
    started: Option<String>,
    finished: Option<String>,
}

struct Conflict {
    operation: String,
    component: &'static str,
    candidate: Json,
    author_label: String,
    resolved: bool,
}

struct Book {
    id: String,
    title: String,
    creator: String,
    catalog_key: Option<String>,
    isbn: Option<String>,
    cover: Option<i64>,
    pages: Option<i64>,
    fraction: f64,
    page: Option<i64>,
    readings: Vec<Reading>,
    plan_head: String,
    metadata_head: String,
    activity_head: String,
    deleted: bool,
    conflicts: Vec<Conflict>,
}

struct Note {
    id: String,
    book: usize,
    text: String,
    quote: Option<String>,
    location: Option<String>,
    author_label: String,
    created: (i64, usize),
    head: String,
    deleted: bool,
    conflicts: Vec<Conflict>,
}

#[derive(Default)]
struct State {
    books: Vec<Book>,
    book_index: HashMap<String, usize>,
    notes: Vec<Note>,
    note_index: HashMap<String, usize>,
}

/// Answers a query over the ops: Ok(value) or Err(reason).
pub fn query(ops: &[Op], name: &str, args: &Json) -> Result<Json, String> {
    let state = fold(ops);
    match name {
        "books" => {
            let rows = state.books.iter().filter(|b| !b.deleted).map(book_json).collect();
            page(ops.len(), rows, args)
        }
        "book" => {
            let b = &state.books[state.live_book(&required(args, "id")?)?];
            let heads = Json::obj()
                .with("plan", b.plan_head.as_str())
                .with("metadata", b.metadata_head.as_str())
                .with("activity", b.activity_head.as_str());
            Ok(Json::obj()
                .with("book", book_json(b))
                .with("currentReading", reading_json(current(b)))
                .with("heads", heads))
        }
        "readings" => {
            let b = &state.books[state.live_book(&required(args, "book")?)?];
            page(ops.len(), b.readings.iter().map(reading_json).collect(), args)
        }
        "bookNotes" => {
            let book = state.live_book(&required(args, "book")?)?;
            if !matches!(args.get("order").str(), None | Some("newest")) {
                return Err(INVALID.into());
            }
            let mut notes: Vec<&Note> = state.notes.iter().filter(|n| n.book == book && !n.deleted).collect();
            notes.sort_by(|a, b| b.created.cmp(&a.created));
            page(ops.len(), notes.into_iter().map(note_row).collect(), args)
        }
        "note" => {
            let n = &state.notes[state.live_note(&required(args, "id")?)?];
            let mut out = Json::obj().with("text", n.text.as_str());
            put(&mut out, "quote", n.quote.as_deref());
            Ok(out)
        }
        "conflicts" => {
            let id = required(args, "object")?;
            let (conflicts, historical) = if let Some(&i) = state.book_index.get(&id) {
                (&state.books[i].conflicts, state.books[i].deleted)
            } else if let Some(&i) = state.note_index.get(&id) {
                let n = &state.notes[i];
                (&n.conflicts, n.deleted || state.books[n.book].deleted)
            } else {
                return Err("notFound".into());
            };
            let rows = conflicts
                .iter()
                .map(|c| {
                    Json::obj()
                        .with("operation", c.operation.as_str())
                        .with("component", c.component)
                        .with("resolved", c.resolved)
                        .with("historical", historical)
                        .with("candidate", c.candidate.clone())
                        .with("authorLabel", c.author_label.as_str())
                })
                .collect();
            page(ops.len(), rows, args)
        }
        "catalogMembership" => {
            let keys = match args.get("keys") {
                Json::Arr(keys) if keys.len() <= 100 && keys.iter().all(|k| k.str().is_some()) => keys,
                _ => return Err(INVALID.into()),
            };
            let totals = keys
                .iter()
                .map(|key| {
                    let key = key.str();
                    let total = state
                        .books
                        .iter()
                        .filter(|b| !b.deleted && (b.catalog_key.as_deref() == key || b.isbn.as_deref() == key))
                        .count();
                    Json::obj().with("key", key).with("total", total)
                })
                .collect::<Vec<Json>>();
            Ok(Json::Arr(totals))
        }
        _ => Err(INVALID.into()),
    }
}

fn fold(ops: &[Op]) -> State {
    let mut state = State::default();
    for (i, op) in ops.iter().enumerate() {
        // An op refused here (e.g. one on an object deleted before it in the log) changes nothing.
        let _ = apply(&mut state, i, op);
    }
    state
}

/// Validates one op against the state and, when valid, applies it. Nothing changes before validation ends.
fn apply(state: &mut State, index: usize, op: &Op) -> Result<(), String> {
    let p = &op.payload;
    match op.command.as_str() {
        "addBook" => {
            let id = required(p, "id")?;
            let title = required(p, "title")?;
            if title.trim().is_empty() || state.book_index.contains_key(&id) {
                return Err(INVALID.into());
            }
            let book = Book {
                id: id.clone(),
                title,
                creator: text(p, "creator")?.unwrap_or_default(),
                catalog_key: text(p, "catalogKey")?,
                isbn: text(p, "isbn")?,
                cover: int(p, "coverID")?,
                pages: int(p, "pages")?,
                fraction: 0.0,
                page: None,
                readings: vec![Reading { status: "shelf".into(), started: None, finished: None }],
                plan_head: op.id.clone(),
                metadata_head: op.id.clone(),
                activity_head: op.id.clone(),
                deleted: false,
                conflicts: Vec::new(),
            };
            state.book_index.insert(id, state.books.len());
            state.books.push(book);
        }
        "setPlan" => {
            let i = state.live_book(&required(p, "id")?)?;
            let expect = text(p, "expect")?;
            let status = required(p, "status")?;
            let reread = match p.get("reread") {
                Json::Null => false,
                r => r.bool().ok_or(INVALID)?,
            };
            let reading = Reading { status, started: text(p, "started")?, finished: text(p, "finished")? };
            if !STATUSES.contains(&reading.status.as_str()) {
                return Err(INVALID.into());
            }
            let b = &mut state.books[i];
            if stale(&expect, &b.plan_head) {
                let candidate = reading_json(&reading);
                b.conflicts.push(conflict(op, "plan", candidate));
            } else {
                if reread {
                    b.readings.push(reading);
                } else {
                    *b.readings.last_mut().unwrap() = reading;
                }
                b.plan_head = op.id.clone();
            }
        }
        "position" => {
            let i = state.live_book(&required(p, "id")?)?;
            let fraction = p.get("fraction").num().filter(|f| (0.0..=1.0).contains(f)).ok_or(INVALID)?;
            let page = int(p, "page")?;
            let b = &mut state.books[i];
            b.fraction = fraction;
            b.page = page;
            b.activity_head = op.id.clone();
        }
        "editBook" => {
            let i = state.live_book(&required(p, "id")?)?;
            let expect = text(p, "expect")?;
            let pages = int(p, "pages")?;
            let b = &mut state.books[i];
            if stale(&expect, &b.metadata_head) {
                let mut candidate = Json::obj();
                put(&mut candidate, "pages", pages);
                b.conflicts.push(conflict(op, "metadata", candidate));
            } else {
                b.pages = pages;
                b.metadata_head = op.id.clone();
            }
        }
        "deleteBook" => {
            let i = state.live_book(&required(p, "id")?)?;
            text(p, "expect")?;
            state.books[i].deleted = true;
        }
        "addNote" => {
            let book = state.live_book(&required(p, "book")?)?;
            let id = required(p, "id")?;
            let text_value = p.get("text").str().ok_or(INVALID)?.to_string();
            let quote = text(p, "quote")?.filter(|q| !q.is_empty());
            let location = text(p, "location")?.filter(|l| !l.is_empty());
            if state.note_index.contains_key(&id) {
                return Err(INVALID.into());
            }
            state.note_index.insert(id.clone(), state.notes.len());
            state.notes.push(Note {
                id,
                book,
                text: text_value,
                quote,
                location,
                author_label: op.author_label.clone(),
                created: (op.created_ms, index),
                head: op.id.clone(),
                deleted: false,
                conflicts: Vec::new(),
            });
        }
        "editNote" | "deleteNote" | "resolveNote" => {
            let i = state.live_note(&required(p, "id")?)?;
            let expect = text(p, "expect")?;
            let deleting = op.command == "deleteNote";
            let new_text = if deleting { None } else { Some(p.get("text").str().ok_or(INVALID)?.to_string()) };
            let resolves = match p.get("resolves") {
                Json::Arr(ids) if op.command == "resolveNote" => {
                    ids.iter().map(|r| r.str().ok_or(INVALID)).collect::<Result<Vec<&str>, &str>>()?
                }
                Json::Null => Vec::new(),
                _ => return Err(INVALID.into()),
            };
            let n = &mut state.notes[i];
            if stale(&expect, &n.head) {
                let mut candidate = Json::obj();
                put(&mut candidate, "text", new_text);
                n.conflicts.push(conflict(op, "text", candidate));
            } else if deleting {
                n.deleted = true;
            } else {
                n.text = new_text.unwrap();
                n.head = op.id.clone();
                for c in n.conflicts.iter_mut() {
                    if resolves.contains(&c.operation.as_str()) {
                        c.resolved = true;
                    }
                }
            }
        }
        _ => return Err(INVALID.into()),
    }
    Ok(())
}

impl State {
    fn live_book(&self, id: &str) -> Result<usize, String> {
        match self.book_index.get(id) {
            None => Err("notFound".into()),
            Some(&i) if self.books[i].deleted => Err("deleted".into()),
            Some(&i) => Ok(i),
        }
    }

    fn live_note(&self, id: &str) -> Result<usize, String> {
        match self.note_index.get(id) {
            None => Err("notFound".into()),
            Some(&i) if self.notes[i].deleted || self.books[self.notes[i].book].deleted => Err("deleted".into()),
            Some(&i) => Ok(i),
        }
    }
}

/// A null or missing expect writes without comparing.
fn stale(expect: &Option<String>, head: &str) -> bool {
    matches!(expect, Some(e) if e != head)
}

fn conflict(op: &Op, component: &'static str, candidate: Json) -> Conflict {
    Conflict {
        operation: op.id.clone(),
        component,
        candidate,
        author_label: op.author_label.clone(),
        resolved: false,
    }
}

/// A non-empty string field.
fn required(p: &Json, key: &str) -> Result<String, String> {
    match p.get(key).str() {
        Some(s) if !s.is_empty() => Ok(s.to_string()),
        _ => Err(INVALID.into()),
    }
}

/// An optional string field: missing or null is None, another type is invalid.
fn text(p: &Json, key: &str) -> Result<Option<String>, String> {
    match p.get(key) {
        Json::Null => Ok(None),
        Json::Str(s) => Ok(Some(s.clone())),
        _ => Err(INVALID.into()),
    }
}

/// An optional whole-number field.
fn int(p: &Json, key: &str) -> Result<Option<i64>, String> {
    match p.get(key) {
        Json::Null => Ok(None),
        v => v.i64().map(Some).ok_or_else(|| INVALID.to_string()),
    }
}

/// Sets a key only when there is a value, so absent values stay out of the answer.
fn put<T: Into<Json>>(out: &mut Json, key: &str, value: Option<T>) {
    if let Some(value) = value {
        out.set(key, value);
    }
}

fn current(b: &Book) -> &Reading {
    b.readings.last().unwrap()
}

fn reading_json(r: &Reading) -> Json {
    let mut out = Json::obj().with("status", r.status.as_str());
    put(&mut out, "started", r.started.as_deref());
    put(&mut out, "finished", r.finished.as_deref());
    out
}

fn book_json(b: &Book) -> Json {
    let mut out = reading_json(current(b))
        .with("id", b.id.as_str())
        .with("title", b.title.as_str())
        .with("creator", b.creator.as_str())
        .with("fraction", b.fraction);
    put(&mut out, "isbn", b.isbn.as_deref());
    put(&mut out, "coverID", b.cover);
    put(&mut out, "pages", b.pages);
    put(&mut out, "page", b.page);
    out
}

fn note_row(n: &Note) -> Json {
    let (text_preview, text_cut) = preview(&n.text);
    let quote = n.quote.as_deref().map(preview);
    let quote_cut = matches!(quote, Some((_, true)));
    let mut out = Json::obj()
        .with("id", n.id.as_str())
        .with("truncated", text_cut || quote_cut)
        .with("alternativeCount", n.conflicts.iter().filter(|c| !c.resolved).count())
        .with("textPreview", text_preview)
        .with("authorLabel", n.author_label.as_str())
        .with("revision", n.head.as_str());
    put(&mut out, "quotePreview", quote.map(|q| q.0));
    put(&mut out, "location", n.location.as_deref());
    out
}

fn preview(s: &str) -> (String, bool) {
    match s.char_indices().nth(PREVIEW_CHARS) {
        Some((end, _)) => (s[..end].to_string(), true),
        None => (s.to_string(), false),
    }
}

/// One page of rows after the cursor, with a "next" cursor while rows remain.
fn page(log_length: usize, rows: Vec<Json>, args: &Json) -> Result<Json, String> {
    let limit = match args.get("limit") {
        Json::Null => rows.len(),
        l => l.i64().filter(|&l| l > 0).ok_or(INVALID)? as usize,
    };
    let start = match args.get("cursor") {
        Json::Null => 0,
        c => {
            let (offset, length) = c.str().and_then(|c| c.split_once(':')).ok_or(INVALID)?;
            let offset: usize = offset.parse().map_err(|_| INVALID.to_string())?;
            if length != log_length.to_string() || offset > rows.len() {
                return Err("staleCursor".into());
            }
            offset
        }
    };
    let end = rows.len().min(start.saturating_add(limit));
    let mut out = Json::obj().with("rows", rows[start..end].to_vec());
    if end < rows.len() {
        out.set("next", format!("{}:{}", end, log_length));
    }
    Ok(out)
}
